/*
 * Its names go into list Uris and are matched against the files table's type column.
 */
package cn.sybedor.android.provider;

/**
 * The kind of cloud entry a list asks for.
 */
public enum FileType {
    FILE, FOLDER
}

/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.model;

/**
 * The account's own files, and the files shared with it.
 */
public enum CursorType {
    file, share
}

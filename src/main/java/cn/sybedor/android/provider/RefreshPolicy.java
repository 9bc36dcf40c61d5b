/*
 * KssProvider itself tells apart only NOT_DO, which skips the refresh; the list Uri goes on to the
 * file_info component for the rest.
 */
package cn.sybedor.android.provider;

/**
 * Whether a query of cloud files should refresh them from the cloud first: when due, always, or
 * not at all.
 */
public enum RefreshPolicy {
    AUTO, FORCE, NOT_DO
}

/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.oauth;

public enum SessionType {
    SYBEDOR
}

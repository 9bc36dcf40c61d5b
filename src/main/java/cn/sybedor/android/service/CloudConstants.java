/*
 * Holds a fixed cloud path shared by the service layer.
 */
package cn.sybedor.android.service;

public final class CloudConstants {
    /** The cloud folder that holds what others share with the account. */
    public static final String SHARE_ROOT = "/[Share]";
}

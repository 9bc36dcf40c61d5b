/*
 * Stand-in for the maker's cloud SDK (not served); see cn.sybedor.android.sdk.CloudFolder.
 */
package cn.sybedor.android.progress;

/**
 * A ProgressListener to extend.
 */
public abstract class ProgressAdapter implements ProgressListener {
}

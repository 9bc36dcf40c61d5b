/*
 * Stand-in for the maker's cloud SDK (not served); see cn.sybedor.android.sdk.CloudFolder.
 */
package cn.sybedor.android.progress;

/**
 * Told how far an upload (send) or a download (receive) has got, in bytes.
 */
public interface ProgressListener {
    void onSendProgress(long sent, long total);

    void onReceiveProgress(long received, long total);
}

/*
 * Receives the upload outcome and the sent file's name, which may be empty when no file was sent.
 */
package cn.sybedor.android.log;

public interface LogUploadCallback {

    public void onResult(boolean success, String file);
}

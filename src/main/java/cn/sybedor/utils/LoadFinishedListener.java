/*
 * One-method callback invoked when a load completes; it carries no result.
 */
package cn.sybedor.utils;

public interface LoadFinishedListener {   
    public void onFinished();
}

/*
 * Receives the ServiceManager when runWhenReady finds the service bound.
 */
package cn.sybedor.android.service;

public interface ServiceCallback {
    void onServiceAvailable(ServiceManager manager);
}

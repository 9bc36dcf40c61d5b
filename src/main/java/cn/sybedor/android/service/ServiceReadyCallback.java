/*
 * Single-method callback interface that is handed a ServiceManager instance.
 */
package cn.sybedor.android.service;

public interface ServiceReadyCallback {
    void onServiceReady(ServiceManager manager);
}

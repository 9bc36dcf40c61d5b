/*
 * Told when ServiceManager's binding to the service connects or disconnects.
 */
package cn.sybedor.android.service;

public interface ServiceConnectionListener {
    void onConnected();

    void onDisconnected();
}

/*
 * Callback handed the ServiceManager once its bound service is available.
 */
package cn.sybedor.android.service;

public interface ServiceBoundListener {
    void onServiceBound(ServiceManager manager);
}

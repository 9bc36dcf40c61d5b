package cn.sybedor.android.service;

import android.content.Intent;

/**
 * A named part of KscService. A component class has a constructor taking the KscService and may
 * have a static String[] getDepends() naming the components to create before it.
 */
public interface ServiceComponent {
    void onCreate();

    void onStart();

    void onDestroy();

    /**
     * How long (ms) the component still needs the service kept running; 0 for none.
     */
    long needKeepService();

    void onReceiveEvent(ServiceComponent sender, Intent intent);

    void onEventSent(Intent intent);

    void onReceiveAction(Intent intent);
}

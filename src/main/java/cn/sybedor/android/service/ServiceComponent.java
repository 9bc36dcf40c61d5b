/*
 * Declares the callbacks a KscService component can implement: lifecycle steps, a keep-alive
 * query, and intents exchanged as events or actions. Every method has an empty default, and
 * needKeepService defaults to 0, so a component that overrides nothing asks for no extra time.
 */
package cn.sybedor.android.service;

import android.content.Intent;

/**
 * A named part of KscService. A component class has a constructor taking the KscService and may
 * have a static String[] getDepends() naming the components to create before it. A component
 * leaves out the calls it has no use for.
 */
public interface ServiceComponent {
    default void onCreate() {
    }

    default void onStart() {
    }

    default void onDestroy() {
    }

    /**
     * How long (ms) the component still needs the service kept running; 0 for none.
     */
    default long needKeepService() {
        return 0;
    }

    default void onReceiveEvent(ServiceComponent sender, Intent intent) {
    }

    default void onEventSent(Intent intent) {
    }

    default void onReceiveAction(Intent intent) {
    }
}

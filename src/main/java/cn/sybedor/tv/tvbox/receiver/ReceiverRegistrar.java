/*
 * Subscribes a given receiver to storage media broadcasts and removes it again. The caller owns
 * the receiver and must pass the same instance to unregister that it passed to register.
 */
package cn.sybedor.tv.tvbox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers a screen's storage receiver for the broadcasts it reads: storage being checked,
 * ejected or removed, and the media scanner starting.
 */
public final class ReceiverRegistrar {

    public static void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_CHECKING);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: URI as their data, and a filter with no data scheme would
        // not match them.
        filter.addDataScheme("file");
        context.registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}

/*
 * BroadcastReceiver tied to one LocalGalleryActivity. Storage checking and eject actions show an
 * added or removed toast. Scanner-started and removed actions reload the activity's data and
 * redraw its adapter.
 */
package cn.sybedor.tv.tvbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * Turns storage broadcasts into a toast or a gallery reload for the owning activity.
 */
class LocalGalleryMediaReceiver extends BroadcastReceiver {
    LocalGalleryMediaReceiver(LocalGalleryActivity activity) {
        this.activity = activity;
    }

    private final LocalGalleryActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("USBReceiver", "BroadcastReceiver:" + intent.getAction());
        // A null action matches none of the constants, because TextUtils.equals is false when one
        // side is null, so nothing happens.
        String action = intent.getAction();
        // These are separate ifs, but an action equals at most one of the four constants, so at
        // most one branch runs.
        if (TextUtils.equals(action, Intent.ACTION_MEDIA_CHECKING)) {
            // Only the added message is shown here; the gallery is not reloaded for this action.
            activity.showToast(activity
                    .getString(R.string.external_storage_add));
        }
        // Eject only shows a toast; the reload waits for ACTION_MEDIA_REMOVED.
        if (TextUtils.equals(action, Intent.ACTION_MEDIA_EJECT)) {
            activity.showToast(activity
                    .getString(R.string.external_storage_remove));
        }
        if (TextUtils.equals(action, Intent.ACTION_MEDIA_SCANNER_STARTED)
                || TextUtils.equals(action, Intent.ACTION_MEDIA_REMOVED)) {
            // Data is reloaded before the notify so the adapter redraws from the refreshed list.
            activity.initData();
            activity.getAdapter().notifyDataSetChanged();
        }
    }
}

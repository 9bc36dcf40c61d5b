package cn.sybedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.sybedor.android.service.KscService;

/**
 * Android's part under Robolectric, which creates no bound service: create KscService and hand the
 * binder from its onBind to each connection bound to it, as Android does.
 */
public final class Host {

    public static KscService bindKscService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        KscService service = Robolectric.buildService(KscService.class).create().get();
        ComponentName name = new ComponentName(app, KscService.class);
        IBinder binder = service.onBind(new Intent(app, KscService.class));
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(name, binder);
        }
        return service;
    }
}

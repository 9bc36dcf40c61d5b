/*
 * Keeps one binding to KscService, caches the AIDL proxies fetched through it, and queues
 * callbacks until the binding connects. The constructor binds at once through refresh.
 * onServiceConnected stores the IKscService, drops cached proxies, wakes waitForReady callers,
 * tells the listener and then runs the queued work. onServiceDisconnected clears everything so the
 * next refresh binds again. All state is guarded by the instance lock, but callbacks and listener
 * calls run outside it.
 */
package cn.sybedor.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.IBackupService;
import cn.sybedor.android.service.aidl.IFileOperService;
import cn.sybedor.android.service.aidl.IKscService;
import cn.sybedor.android.service.aidl.IThumbService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds KscService and hands out its AIDL components. Work that needs the service waits until it
 * is bound, then runs on the main thread; it runs at once when the service is bound already.
 */
public class ServiceManager {
    private static final String TAG = "ServiceManager";
    /** AIDL interface to the name of the component that implements it. */
    private static final Map<Class<?>, String> NAMES = new HashMap<Class<?>, String>();
    static {
        NAMES.put(IAccountService.class, "account");
        NAMES.put(IThumbService.class, "thumb");
        NAMES.put(IFileOperService.class, "file_oper");
        NAMES.put(IBackupService.class, "backup");
    }

    private final Context context;
    private final ServiceConnectionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Work from whenReady held until the service connects, then run once in arrival order.
     */
    private final List<Runnable> pending = new ArrayList<Runnable>();
    /**
     * Proxies per interface, valid only for the current IKscService, so they are cleared on every
     * connect and disconnect.
     */
    private final HashMap<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private IKscService service;
    /**
     * Whether bindService accepted the last request; refresh binds again only after a disconnect
     * or a refused request.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Android never connects with a null binder; such a call does not count.
            if (binder == null) {
                return;
            }
            List<Runnable> ready;
            synchronized (ServiceManager.this) {
                service = IKscService.Stub.asInterface(binder);
                services.clear();
                // Copied and cleared under the lock, then run after it, so callbacks never run
                // while the lock is held.
                ready = new ArrayList<Runnable>(pending);
                pending.clear();
                // Wakes threads blocked in waitForReady.
                ServiceManager.this.notifyAll();
            }
            // The listener hears of the connection before any queued work runs.
            if (listener != null) {
                listener.onConnected();
            }
            for (Runnable r : ready) {
                r.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (ServiceManager.this) {
                service = null;
                services.clear();
                // Cleared so that a later refresh binds again.
                bound = false;
            }
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    };

    public ServiceManager(Context context, ServiceConnectionListener listener) {
        this.context = context;
        this.listener = listener;
        refresh();
    }

    /**
     * Binds KscService, unless it is bound already.
     */
    public synchronized void refresh() {
        if (!bound) {
            // bindService returns false when the service cannot be bound; bound then stays false
            // and the next refresh tries again.
            bound = context.bindService(new Intent(context, KscService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The component that implements cls, or null while the service is not bound.
     */
    public synchronized <T> T getService(Class<T> cls) {
        Object component = services.get(cls);
        if (component == null && service != null) {
            try {
                // A null binder caches nothing, so the next call asks the service again.
                IBinder binder = service.getService(NAMES.get(cls));
                if (binder != null) {
                    // The proxy class is found by name: for IThumbService, the nested
                    // IThumbService$Stub's static asInterface wraps the binder. Any failure is
                    // logged and leaves null.
                    component = Class.forName(cls.getName() + "$Stub").getMethod("asInterface", IBinder.class)
                            .invoke(null, binder);
                    services.put(cls, component);
                }
            } catch (Exception e) {
                Logger.warnWithError(TAG, "No service " + cls.getSimpleName(), e);
            }
        }
        // cls.cast passes null through, so callers get null both before binding and after a
        // failure.
        return cls.cast(component);
    }

    /**
     * Blocks until the service is bound; not for the main thread, which delivers the binding.
     */
    public synchronized void waitForReady() throws InterruptedException {
        while (service == null) {
            wait();
        }
    }

    /**
     * runWhenReady, load and addServiceBoundListener differ only in callback type; each callback
     * runs once per call, not again after a reconnect.
     */
    public void runWhenReady(final ServiceCallback callback) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                callback.onServiceAvailable(ServiceManager.this);
            }
        });
    }

    public void load(final ServiceReadyCallback callback) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady(ServiceManager.this);
            }
        });
    }

    public void addServiceBoundListener(final ServiceBoundListener listener) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                listener.onServiceBound(ServiceManager.this);
            }
        });
    }

    /**
     * The check and the queueing share the lock, so a runnable is either drained by
     * onServiceConnected or sees the service set. Once bound, it runs at once on the main thread
     * or is posted there from other threads.
     */
    private void whenReady(Runnable r) {
        synchronized (this) {
            if (service == null) {
                pending.add(r);
                return;
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}

/*
 * Builds components by reflection from a fixed table of names and classes. Each component's
 * dependencies are created before it, so onStart runs in dependency order. After onCreate, a
 * component asked for by name is created and started at once. Events go to every component
 * registered for an action, while a start intent goes to the single action listener for its
 * action. The service asks to be restarted, and stays up after unbind, while any component says it
 * needs that.
 */
package cn.sybedor.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.service.aidl.IKscService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the components that the app's Config requires, and any other when it is first asked for,
 * each with the ones it depends on created first. It hands them out by name, carries events
 * between them, passes start intents to their action listeners, and turns connectivity and
 * storage broadcasts into events.
 */
public class KscService extends Service {
    private static final String TAG = "KscService";
    /**
     * Sent with no sender when the connectivity broadcast arrives; MOUNT_STATE is sent for any of
     * the four media broadcasts.
     */
    public static final String CONNECTIVITY_CHANGE = "KscService.CONNECTIVITY_CHANGE";
    public static final String MOUNT_STATE = "KscService.MOUNT_STATE";

    /** Component name to class name. */
    private static final Map<String, String> CLASSES = new HashMap<String, String>();
    static {
        String impl = "cn.sybedor.android.service.impl.";
        CLASSES.put("account", impl + "KscAccountService");
        CLASSES.put("file_info", impl + "KscFileInfoService");
        CLASSES.put("file_oper", impl + "KscFileOperService");
        CLASSES.put("local_file", impl + "KscLocalFileService");
        CLASSES.put("thumb", impl + "KscThumbService");
        CLASSES.put("transport", impl + "KscTransportService");
        CLASSES.put("stable_push", impl + "StablePushService");
        CLASSES.put("report", impl + "KscReportService");
        CLASSES.put("backup", impl + "backup.KscBakService");
        CLASSES.put("schedule", impl + "KscScheduleService");
    }

    /**
     * Insertion order is creation order, dependencies first, and both start and destroy follow it.
     */
    private final LinkedHashMap<String, ServiceComponent> components = new LinkedHashMap<String, ServiceComponent>();
    private final HashMap<String, List<ServiceComponent>> eventListeners = new HashMap<String, List<ServiceComponent>>();
    /**
     * One listener per action; a later registration replaces the earlier one.
     */
    private final HashMap<String, ServiceComponent> actionListeners = new HashMap<String, ServiceComponent>();
    /** The components created, or that could not be, by name. */
    private final HashSet<String> tried = new HashSet<String>();
    /**
     * Until this is set, newly created components wait for the start loop in onCreate.
     */
    private boolean started;

    private final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean network = ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction());
            sendEvent(null, new Intent(network ? CONNECTIVITY_CHANGE : MOUNT_STATE));
        }
    };

    private final IKscService.Stub binder = new IKscService.Stub() {
        @Override
        public IBinder getService(String name) {
            Object component = getSubService(name);
            // A component that is not a binder gives the client null.
            return component instanceof IBinder ? (IBinder) component : null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        for (String name : ConfigFactory.getConfig(this).getRequireServices()) {
            create(name);
        }
        // Starts components only after every required one exists, so each can reach the others in
        // onStart.
        for (ServiceComponent component : components.values()) {
            component.onStart();
        }
        started = true;
        registerReceiver(systemReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter media = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        media.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        media.addAction(Intent.ACTION_MEDIA_REMOVED);
        media.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file Uri, so the filter matches them only with this scheme.
        media.addDataScheme("file");
        registerReceiver(systemReceiver, media);
    }

    /**
     * Creates the named component after its dependencies, once; one that can't be had is logged
     * and left out.
     */
    private void create(String name) {
        if (!tried.add(name)) {
            return;
        }
        try {
            // A name not in CLASSES gives null here and fails, which is logged like any missing
            // class.
            Class<?> cls = Class.forName(CLASSES.get(name));
            try {
                // getDepends is a static method on the component class; a class without it has no
                // dependencies.
                for (String depend : (String[]) cls.getMethod("getDepends").invoke(null)) {
                    create(depend);
                }
            } catch (NoSuchMethodException e) {
                // no dependencies
            }
            // Each component receives the service through a constructor that takes KscService.
            ServiceComponent component = (ServiceComponent) cls.getConstructor(KscService.class).newInstance(this);
            components.put(name, component);
            component.onCreate();
            // A component created late starts here, because the loop in onCreate has already run.
            if (started) {
                component.onStart();
            }
        } catch (Exception e) {
            Logger.warnWithError(TAG, "Component " + name + " is not available", e);
        }
    }

    /**
     * The named component; one that no Config requires is created when first asked for.
     */
    public synchronized ServiceComponent getSubService(String name) {
        // Names outside CLASSES are never created, only looked up.
        if (CLASSES.containsKey(name)) {
            create(name);
        }
        return components.get(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts a sticky service, reaches no listener.
        ServiceComponent listener = intent == null ? null : actionListeners.get(intent.getAction());
        if (listener != null) {
            listener.onReceiveAction(intent);
        }
        // A needKeepService value above 0 from any component keeps the service sticky.
        return keepService() ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (!keepService()) {
            stopSelf();
        }
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    private boolean keepService() {
        for (ServiceComponent component : components.values()) {
            if (component.needKeepService() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(systemReceiver);
        for (ServiceComponent component : components.values()) {
            component.onDestroy();
        }
        components.clear();
        super.onDestroy();
    }

    public synchronized void registerEventListener(String action, ServiceComponent listener) {
        List<ServiceComponent> listeners = eventListeners.get(action);
        if (listeners == null) {
            listeners = new ArrayList<ServiceComponent>();
            eventListeners.put(action, listeners);
        }
        // A component registered twice still gets each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterEventListener(String action, ServiceComponent listener) {
        List<ServiceComponent> listeners = eventListeners.get(action);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Delivers the event to the components registered for its action, then tells the sender.
     */
    public void sendEvent(ServiceComponent sender, Intent intent) {
        List<ServiceComponent> listeners;
        synchronized (this) {
            List<ServiceComponent> registered = eventListeners.get(intent.getAction());
            // The copy is delivered outside the lock, so listeners may register or unregister
            // while an event is being handled without disturbing the loop.
            listeners = registered == null ? new ArrayList<ServiceComponent>() : new ArrayList<ServiceComponent>(registered);
        }
        for (ServiceComponent listener : listeners) {
            listener.onReceiveEvent(sender, intent);
        }
        // The sender hears back only after every listener has handled the event.
        if (sender != null) {
            sender.onEventSent(intent);
        }
    }

    public synchronized void registerActionListener(String action, ServiceComponent listener) {
        actionListeners.put(action, listener);
    }

    public synchronized void unregisterActionListener(String action) {
        actionListeners.remove(action);
    }
}

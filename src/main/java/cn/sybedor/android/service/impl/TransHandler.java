/*
 * Queues transfer items and starts one TransTask at a time on a single-thread executor. add stores
 * an item and appends it to waiting. schedule walks waiting in order, starts the first item
 * allowed on the current network and sets running. running is cleared only by onTaskFinished, so
 * nothing else starts until that is called, and it then schedules again. Wi-Fi-only rules are held
 * as "account:category" keys in onlyWifi. waiting, onlyWifi and running are touched only under
 * this object's lock.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.utils.NetworkUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the transport's TransTasks one at a time, in the order their items were added, on a thread
 * of its own. An item of an account and category that is set to use Wi-Fi only waits for Wi-Fi.
 */
class TransHandler {
    final KscService service;
    final Context context;
    final KscTransportService transService;
    final KscAccountService accountService;
    final KscLocalFileService fileStore;
    /** Files by sha1 that a download may copy; this device keeps none. */
    Sha1Cache sha1Cache;
    /** The running task by its item; an item taken out of it is cancelled. */
    final Map<TransItem, TransTask> runningTasks = new ConcurrentHashMap<TransItem, TransTask>();
    private final LinkedList<TransItem> waiting = new LinkedList<TransItem>();
    private final Set<String> onlyWifi = new HashSet<String>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean running;

    TransHandler(KscService service, KscTransportService transService) {
        this.service = service;
        // The service doubles as the Context.
        this.context = service;
        this.transService = transService;
        // Both components are looked up once here, so they must already exist when the handler is
        // built.
        this.accountService = (KscAccountService) service.getSubService("account");
        this.fileStore = (KscLocalFileService) service.getSubService("local_file");
    }

    /**
     * Stores the item, which then waits its turn.
     */
    synchronized void add(TransItem item) {
        // Committed before queuing so that the item is stored even while it waits.
        item.commitChange(context.getContentResolver());
        waiting.add(item);
        schedule();
    }

    synchronized void setOnlyUseWifi(String account, int category, boolean only) {
        if (only) {
            // The key joins account and category; account "u1" with category 3 gives "u1:3".
            onlyWifi.add(account + ":" + category);
        } else {
            onlyWifi.remove(account + ":" + category);
        }
        // Rescheduled because lifting a rule may let a waiting item start now.
        schedule();
    }

    /**
     * Starts the first waiting item that may run now, unless one runs.
     */
    synchronized void schedule() {
        boolean wifi = NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
        // The loop stops as soon as one item starts, because running is then true. While nothing
        // runs, it keeps looking past blocked items.
        for (Iterator<TransItem> i = waiting.iterator(); !running && i.hasNext(); ) {
            TransItem item = i.next();
            // Example: waiting holds A of "u1:3", set to Wi-Fi only, then B of "u2:1". On mobile
            // data A is skipped and stays first in line while B starts, and A starts on a later
            // pass made on Wi-Fi.
            if (wifi || !onlyWifi.contains(item.getAccount() + ":" + item.getInt("category"))) {
                i.remove();
                running = true;
                TransTask task = new TransTask(this, item);
                // Put in the map before the executor can run it, so the task can be found from its
                // item as soon as it runs.
                runningTasks.put(item, task);
                executor.execute(task);
            }
        }
    }

    synchronized void onTaskFinished() {
        // Clears the whole map, which holds at most the one task that was running.
        runningTasks.clear();
        running = false;
        schedule();
    }

    /**
     * Stores the item's changes: its state and progress.
     */
    void notifyChanged(TransItem item) {
        // Takes no lock, so storing progress never waits on scheduling.
        item.commitChange(context.getContentResolver());
    }

    File getTargetFile(TransItem item) {
        // The finished download's place; folder "/sdcard/Down" with name "a.jpg" gives
        // "/sdcard/Down/a.jpg".
        return new File(item.getLocal(), item.getName());
    }

    /**
     * Where a download is written until it completes: hidden, beside its target.
     */
    File getTempFile(TransItem item) {
        // Name "a.jpg" gives ".a.jpg.tmp" in the same folder.
        return new File(item.getLocal(), "." + item.getName() + ".tmp");
    }

    /**
     * Waits; an interrupt is kept for the transfer to see.
     */
    void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Setting the flag again lets a later check or blocking call in the transfer see the
            // interrupt that cut the sleep short.
            Thread.currentThread().interrupt();
        }
    }
}

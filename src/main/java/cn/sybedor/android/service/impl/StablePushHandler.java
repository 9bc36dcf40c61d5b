/*
 * Drives a push loop for one account on a background looper thread shared by all instances.
 * startPush queues MSG_START_PUSH, whose handling gets the push server's url and device, cached in
 * the account's preferences for up to 7 days, and the initial file and share cursors, then sends
 * MSG_START_WORKER. Each worker message submits a PushWorker to a cached pool; the worker
 * long-polls the server and chains the next start, and a delayed start after 12 minutes covers a
 * stalled worker. Changed cursors are saved to preferences and sent out twice, as a service event
 * and as a broadcast on a configured action. The running flag, worker count and last start time
 * are shared with the workers and PushStopTask.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.sdk.api.KscApiBase;
import cn.sybedor.android.sdk.api.VersionApi;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.CursorType;
import cn.sybedor.android.sdk.model.PushModel;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.utils.NetworkUtils;
import cn.sybedor.android.utils.TimeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

public class StablePushHandler extends Handler {
    static final String TAG = "StablePushThread";

    static final int MSG_START_PUSH = 1;
    static final int MSG_START_WORKER = 2;
    static final int MSG_PUSH_ACTIVITY = 3;

    private static final long RETRY_INITIAL_DELAY = 4000;
    private static final long RETRY_MAX_DELAY = 30 * 60 * 1000;
    /**
     * A single running worker started at least this long ago (12 minutes) no longer blocks a new
     * one from starting.
     */
    private static final long WORKER_MAX_DUE = 12 * 60 * 1000;

    final KscService service;
    private final StablePushService pushService;
    final KscAccountService accountService;

    /**
     * Set by initPushServer from the server info; workers skip the pull while either one is empty.
     */
    String pushDevice;
    String pushUrl;
    /**
     * Volatile because pool threads read it while the looper thread and stopPush write it.
     */
    volatile boolean running;
    /**
     * One looper thread for every handler instance, guarded by the class lock in getPushLooper and
     * recreated once it has died.
     */
    private static HandlerThread pushThread = null;
    /**
     * Per-account preferences, assigned at the start of initPushServer; the cursor helpers do
     * nothing while it is null.
     */
    private SharedPreferences prefs;
    /**
     * Reset by each fetch loop and by a successful pull, and doubled by backoffSleep.
     */
    private long retryDelay = RETRY_INITIAL_DELAY;

    /**
     * Created lazily on the first worker start and released by PushStopTask, so a restart gets a
     * new pool.
     */
    ExecutorService workerExecutor;

    /**
     * Workers started and not yet finished: incremented on the looper before submission and
     * decremented by each worker as it ends.
     */
    final AtomicInteger threadCount;
    /**
     * elapsedRealtime of the latest worker start; 0 after a stop or a fresh start.
     */
    long lastPushTime;

    /**
     * Binds to the shared push looper, so handleMessage and posted tasks run there; both
     * sub-services are looked up once by name.
     */
    public StablePushHandler(KscService service) {
        super(getPushLooper());
        this.service = service;
        pushService = (StablePushService) service
                .getSubService("stable_push");
        accountService = (KscAccountService) service
                .getSubService("account");
        threadCount = new AtomicInteger(0);
        running = false;
    }

    /**
     * Posted at the front so the stop runs ahead of messages already queued. A start still waiting
     * is dropped, and one that is retrying sees running cleared at its next check.
     */
    public void stopPush() {
        removeMessages(MSG_START_PUSH);
        running = false;
        postAtFrontOfQueue(new PushStopTask(this));
    }
    
    /**
     * Runs on the looper thread with running already set. Returns true only when the server info
     * was obtained and both cursors are known, either stored or freshly fetched; a stored cursor
     * is kept as it is, so only a missing one is fetched. The share cursor is fetched only when
     * the file cursor step succeeded.
     */
    private boolean initPushServer(String account) {
        boolean result = false;
        prefs = service.getSharedPreferences(account, Context.MODE_PRIVATE);
        CommonData pullModel = fetchPushServerInfo(account);
        if (pullModel != null) {
            pushUrl = pullModel.getString("url");
            pushDevice = pullModel.getString("device");
            result = true;

            String fileCursor = getCursor("file_cursor");
            String shareCursor = getCursor("share_cursor");

            if (TextUtils.isEmpty(fileCursor)) {
                fileCursor = fetchCursor(account, false);
                if (fileCursor != null) {
                    saveCursor("file_cursor", fileCursor);
                }
                result &= fileCursor != null;
            }

            if (result && TextUtils.isEmpty(shareCursor)) {
                shareCursor = fetchCursor(account, true);
                if (shareCursor != null) {
                    saveCursor("share_cursor", shareCursor);
                }
                result &= shareCursor != null;
            }
        }
        return result;
    }
    
    /**
     * Retries until it gets a cursor. Returns null when push is stopped, the thread is
     * interrupted, there is no API or no network, authorization has expired, or a backoff sleep is
     * interrupted; other exceptions are logged and retried after a doubling delay.
     */
    private String fetchCursor(String account, boolean isShared) {
        resetRetryDelay();
        while (true) {
            try {
                KscApiBase api = accountService.getApi(account);
                synchronized (this) {
                    // Checked under the handler lock, the same one PushWorker holds for its own
                    // checks; Thread.interrupted also clears the flag it tests.
                    if (Thread.interrupted() || !running) {
                        return null;
                    }
                    if (api == null || !NetworkUtils.isConnected(service)) {
                        return null;
                    }
                }
                
                String cursor;
                // Expired authorization returns null at once instead of retrying.
                if (accountService.isAuthExpired(account)) {
                    return null;
                }
                
                if (isShared) {
                    cursor = api.getShareCursor().cursor;
                } else {
                    cursor = api.getFileCursor(null).cursor;
                }
                return cursor;
                
            } catch (InterruptedException e) {
                return null;
            } catch (Exception e) {
                // Server error 240106 is reported to the account service as expired authorization;
                // the loop still backs off and tries again.
                if (e instanceof ServerException
                        && ((ServerException) e).getErrorCode() == 240106) {
                    accountService.authExpired(account);
                }
                
                Logger.warnWithError(TAG, "Meet exception when init cursor.", e);
            }
            
            if (!backoffSleep())
                return null;
        }
    }

    /**
     * Waits for pushed cursors and broadcasts the ones which changed.
     */
    void pullCursors(String account, int timeout) {
        // The fields are read once, so the url that passed the empty check is the one pulled.
        String url = pushUrl;
        String device = pushDevice;

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(device)) {
            return;
        }

        // A null model or an empty cursor list ends the pull with nothing saved or broadcast.
        PushModel model = VersionApi.getInstance(service).pullPush(url, timeout);
        if (model == null)
            return;
        CursorType[] cs = model.getCursorTypes();
        if (cs == null || cs.length <= 0) {
            return;
        }

        boolean isSelf = TextUtils.equals(pushDevice, model.getDevice());

        for (CursorType type : cs) {
            // In broadcasts, type 1 is the file cursor and type 2 the share cursor; any other
            // cursor type is ignored.
            switch (type) {
                case share:
                    String newShareCursor = model.getCursor(type);
                    String oldShareCursor = getCursor(
                            "share_cursor");
                    // The stored share cursor keeps a suffix starting at its first "-", if it has
                    // one. The new server value is stored with that suffix appended, e.g. old
                    // "5-abc" and new "7" become "7-abc", and it changed if that differs from old.
                    int dash = oldShareCursor == null ? -1 : oldShareCursor.indexOf("-");
                    String shareIndex = dash < 0 ? "" : oldShareCursor.substring(dash);
                    if (!TextUtils.equals(oldShareCursor, newShareCursor + shareIndex)) {
                        broadcastCursor(account, 2,
                                oldShareCursor, newShareCursor + shareIndex, isSelf);
                        saveCursor("share_cursor", newShareCursor + shareIndex);
                    }
                    break;
                case file:
                    String newFileCursor = model.getCursor(type);
                    String oldFileCursor = getCursor("file_cursor");
                    // Broadcasts only when the value differs from the stored one, including when
                    // nothing was stored; saving afterwards makes the next pull compare against
                    // the new value.
                    if (!TextUtils.equals(oldFileCursor, newFileCursor)) {
                        broadcastCursor(account, 1,
                                oldFileCursor, newFileCursor, isSelf);
                        saveCursor("file_cursor", newFileCursor);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Loops like fetchCursor and returns null for the same causes. An empty answer counts as a
     * failure and is retried after backoff.
     */
    private CommonData fetchPushServerInfo(String account) {
        resetRetryDelay();
        CommonData result = null;
        while (true) {
            try {
                KscApiBase api = accountService.getApi(account);
                if (!running)
                    return null;
                if (api == null || !NetworkUtils.isConnected(service)) {
                    return null;
                }
                if (accountService.isAuthExpired(account)) {
                    return null;
                }
                result = getPushServerInfo(api);
                if (result == null){
                    // Throwing sends an empty answer through the same log-and-backoff path as any
                    // other failure.
                    throw new Exception("pullModel is emptry");
                }
                resetRetryDelay();

                return result;
            } catch (InterruptedException e) {
                return null;
            } catch (Exception e) {
                if (e instanceof ServerException
                        && ((ServerException) e).getErrorCode() == 240106) {
                    accountService.authExpired(account);
                }

                Logger.warnWithError(TAG,
                        "Meet exception when init push server info.", e);
            }
            if (!backoffSleep()) {
                return null;
            }
        }
    }

    /**
     * The cache is stored as the account's CRC32 in decimal, ':', the store time in ms, ':', then
     * url and device separated by a newline. An entry with another prefix, an unparsable time or
     * an age above 7 days falls through to the API, whose answer is stored with the current time.
     */
    private CommonData getPushServerInfo(KscApiBase api) {
        String servInfo = prefs.getString("serv_info", null);
        String account = api.getAccount();
        CRC32 c = new CRC32();
        c.update(account.getBytes());
        String check = String.valueOf(c.getValue()) + ":";

        CommonData pullModel = null;
        if (!TextUtils.isEmpty(servInfo) && servInfo.startsWith(check)) {
            String info = servInfo.substring(check.length());
            try {
                // split is the colon after the store time; the url and device follow it.
                int split = info.indexOf(":");
                String storeTime = info.substring(0, split);
                long startTime = Long.parseLong(storeTime);
                long now = TimeUtils.now();
                // Push info is valid in 7 days
                if (now - startTime <= 7 * 24 * 60 * 60 * 1000) {
                    String[] recs = info.substring(split + 1).split("\n");
                    pullModel = new CommonData();
                    pullModel.put("url", recs[0]);
                    pullModel.put("device", recs[1]);
                    Logger.debug(TAG, "getPushServer info from cache");
                }
            } catch (Exception e) {
            }
        }
        if (pullModel == null) {
            pullModel = api.getPushServer();
            Logger.debug(TAG, "getPushServer info from api");
            if (pullModel != null) {
                String store = check + TimeUtils.now() + ":"
                        + pullModel.getString("url") + "\n"
                        + pullModel.getString("device");
                // commit writes synchronously, and the new store time restarts the 7-day window.
                prefs.edit().putString("serv_info", store).commit();
            }
        }
        return pullModel;
    }

    private void saveCursor(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Null means either that prefs is not set yet or that the key is missing; callers treat both
     * as no stored cursor.
     */
    private String getCursor(String key) {
        if (prefs != null) {
            return prefs.getString(key, null);
        }
        return null;
    }

    final void resetRetryDelay() {
        retryDelay = RETRY_INITIAL_DELAY;
    }

    final boolean backoffSleep() {
        try {
            // Doubles before sleeping, so from the initial 4000 ms the waits are 8 s, 16 s, 32 s
            // and so on, up to the 30-minute cap. An interrupted sleep returns false, which
            // callers treat as a reason to give up; the exception has already cleared the
            // interrupt flag.
            retryDelay = Math.min(RETRY_MAX_DELAY, retryDelay << 1);
            Thread.sleep(retryDelay);
        } catch (InterruptedException ie) {
            return false;
        }

        return true;
    }

    /**
     * Must be static because it runs inside the super constructor call, before the instance
     * exists. Creates a daemon thread at background priority, and getLooper waits until that
     * thread has prepared its looper.
     */
    private static synchronized Looper getPushLooper() {
        if (pushThread == null || !pushThread.isAlive()) {
            pushThread = new HandlerThread("Push Daemon", Process.THREAD_PRIORITY_BACKGROUND);
            pushThread.setDaemon(true);
            pushThread.start();
        }
        return pushThread.getLooper();
    }

    /**
     * Only queues the request; handleMessage ignores it while push is running or when the account
     * is empty.
     */
    public void startPush(String account) {
        obtainMessage(MSG_START_PUSH, account).sendToTarget();
    }

    /**
     * Sends the change twice: a service event with the account, new cursor and type, and a
     * broadcast on the configured PUSH action that also carries the old cursor and isSelf.
     */
    public void broadcastCursor(String account, int type, String oldCursor, String newCursor,
            boolean isSelf) {
        if (service == null) {
            return;
        }

        Intent intent = new Intent("IPushService.PUSH");
        intent.putExtra("IKscService.ACCOUNT", account);
        intent.putExtra("IPushService.CURSOR", newCursor);
        intent.putExtra("IPushService.CURSOR_TYPE", type);
        service.sendEvent(pushService, intent);

        Config config = ConfigFactory.getConfig(service);
        intent = new Intent(config.getAction("PUSH"));
        intent.putExtra("cursor", newCursor);
        intent.putExtra("oldCursor", oldCursor);
        intent.putExtra("is_self", isSelf);
        intent.putExtra("account", account);
        intent.putExtra("IPushService.CURSOR_TYPE", type);
        service.sendBroadcast(intent);

    }
    
    
    public boolean isStopped() {
        return !running;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_PUSH:
                if (running) {
                    return;//如果线程正在push则不能再次启动线程
                }
                String account = (String)msg.obj;
                if (TextUtils.isEmpty(account)) {
                    return;
                }
                // Set before initPushServer because its fetch loops return null as soon as running
                // is false; a failed init clears it again.
                running = true;
                if (initPushServer(account)) {
                    Logger.error(TAG, "push thread count to 0");
                    // Zeroing the count and time lets the first MSG_START_WORKER pass the worker
                    // limit check.
                    threadCount.set(0);
                    lastPushTime = 0;
                    obtainMessage(MSG_START_WORKER, account).sendToTarget();
                } else {
                    running = false;
                }
                break;

            case MSG_START_WORKER:
                // elapsedRealtime is not affected by wall-clock changes, so worker age is measured
                // on a steady clock.
                long current = SystemClock.elapsedRealtime();
                int tc = threadCount.get();
                Logger.debug(TAG, "push thread count=" + tc);
                // PushStopTask zeroes the count while a worker may still be running; that worker's
                // later decrement leaves -1, which is clamped here.
                if (tc < 0) {
                    tc = 0;
                    threadCount.set(0);
                }

                // With two or more workers, or one started under 12 minutes ago, the message is
                // dropped. E.g. one worker started 5 minutes ago blocks it; at 13 minutes a second
                // worker is started alongside the first.
                if (tc > 1
                        || (tc == 1 && current - lastPushTime < WORKER_MAX_DUE)) {
                    break;
                }
                // Pending starts are dropped because this one submits a worker and schedules its
                // own delayed successor.
                removeMessages(MSG_START_WORKER);

                account = (String) msg.obj;
                if (TextUtils.isEmpty(account)) {
                    running = false;
                    break;
                }

                if (workerExecutor == null) {
                    workerExecutor = Executors.newCachedThreadPool();
                }
                // Counted before submitting, so a start message handled in between already sees
                // this worker.
                threadCount.incrementAndGet();
                lastPushTime = current;
                Logger.debug(TAG, "Start push work. threadCount=" + tc + threadCount + ", current=" + current);
                workerExecutor.submit(new PushWorker(this, account));
                // This delayed start acts as a watchdog: if the worker is still blocked after 12
                // minutes, it finds tc == 1 with an old lastPushTime and starts another.
                sendMessageDelayed(obtainMessage(MSG_START_WORKER, account),
                        WORKER_MAX_DUE);
                break;

            // Replaces every pending worker start and activity message with one start handled
            // right away; that start still passes the same limit check.
            case MSG_PUSH_ACTIVITY:
                removeMessages(MSG_START_WORKER);
                removeMessages(MSG_PUSH_ACTIVITY);
                obtainMessage(MSG_START_WORKER, msg.obj).sendToTarget();
                break;

            default:
                super.handleMessage(msg);
        }
    }
}

/*
 * Runs a low-priority daemon loop for one account that keeps its file and share cursors current by
 * polling a push endpoint. run first makes sure the endpoint URL and device id are known, fetching
 * them through getPushServer, which caches them in the shared preferences per user, and fetches
 * any cursor not yet stored there. It then calls pullChanges until the thread is stopped,
 * interrupted, offline or the account's authorization is expired; each changed cursor is saved and
 * announced both as a service event and as a broadcast. Every retry loop sleeps with a doubling
 * delay, and error code 240106 marks the account's authorization as expired.
 */
package cn.sybedor.android.service.impl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.sdk.api.SybedorApi;
import cn.sybedor.android.sdk.api.VersionApi;
import cn.sybedor.android.sdk.exception.SdkException;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.CursorType;
import cn.sybedor.android.sdk.model.PushModel;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.utils.NetworkUtils;
import cn.sybedor.android.utils.TimeUtils;

import java.util.zip.CRC32;

class PushThread extends Thread {

    /**
     * Supplies the preferences, URL, device id and owning service shared with this thread; mUrl
     * and mDeviceId are filled in by initCursors when either is empty.
     */
    final StablePushService pushService;
    private final String account;
    private final SybedorApi api;

    /**
     * Set by start, cleared by shutdown and when run ends; every retry loop checks it, so a stop
     * is noticed even when an interrupt was swallowed during a sleep.
     */
    boolean running = false;
    /**
     * Milliseconds slept by the next backoff, which doubles it first; reset to 4000 at the start
     * of each loop, so the first wait is 8000.
     */
    private long retryDelay;

    PushThread(StablePushService pushService, String account, SybedorApi api) {
        super("Push-Thread");
        this.retryDelay = 4000;
        this.pushService = pushService;
        // A daemon thread does not keep the process alive on its own.
        this.setDaemon(true);
        this.account = account;
        this.api = api;
    }

    /**
     * Returns the push endpoint as a CommonData with "url" and "device", taken from the cache when
     * it belongs to the current user and is fresh, otherwise from the API, whose answer is then
     * cached; returns null only if the API does.
     */
    private CommonData getPushServer(SybedorApi api) throws Exception {
        CommonData result = null;
        String info = pushService.mPreferences.getString("serv_info",
                null);
        String userId = api.getUserId();
        CRC32 crc32 = new CRC32();
        crc32.update(userId.getBytes());
        // The key ties the cache to the user, so after a user change the prefix no longer matches
        // and the API is asked; for user id bytes whose CRC32 is 123, the key is "123:".
        String serverKey = String.valueOf(crc32.getValue()) + ":";
        // Cached as "{crc}:{time}:{url}\n{device}", used for up to seven days
        if (!TextUtils.isEmpty(info) && info.startsWith(serverKey)) {
            try {
                String subInfo = info.substring(serverKey.length());
                int splitIndex = subInfo.indexOf(":");
                long time = Long.parseLong(subInfo.substring(0, splitIndex));
                if (TimeUtils.currentTimeMillis() - time <= 604800000L) {
                    String pushModel = subInfo.substring(splitIndex + 1);
                    String[] models = pushModel.split("\n");
                    result = new CommonData();
                    result.put("url", models[0]);
                    result.put("device", models[1]);
                    Logger.debug("PushService",
                            "getPushServer info from cache");
                }
            } catch (Exception e) {
                // A missing ':' or newline, or a non-numeric time, throws above and the entry is
                // treated as a miss.
                result = null;
            }
        }
        if (result == null) {
            result = api.getPushServer();
            Logger.debug("PushService", "getPushServer info from api");
            if (result != null) {
                // The stored time is the fetch time, so the seven-day window counts from when the
                // API answered.
                String buffer = serverKey + TimeUtils.currentTimeMillis() + ":"
                        + result.getString("url") + "\n"
                        + result.getString("device");
                SharedPreferences.Editor editor = pushService.mPreferences
                        .edit();
                editor.putString("serv_info", buffer);
                editor.commit();
            }
        }
        return result;
    }

    private String getPreference(String key) {
        return pushService.mPreferences.getString(key, null);
    }

    private void savePreference(String key, String value) {
        SharedPreferences.Editor editor = pushService.mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Retries until a cursor is fetched, returning null when the thread is stopped or interrupted,
     * the network is down or the account's authorization is expired; each failure sleeps via
     * backoff before the next try.
     */
    private String fetchCursor(boolean isShared) {
        String result = null;
        KscAccountService service = (KscAccountService) pushService.mService
                .getSubService("account");
        resetRetryDelay();
        while (true) {
            try {
                synchronized (this) {
                    if (Thread.interrupted() || !running || api == null
                            || !NetworkUtils.isConnected(pushService.mService)) {
                        break;
                    }
                }
                if (service.isAuthExpired(account)) {
                    break;
                }
                if (isShared) {
                    result = api.getShareCursor().cursor;
                } else {
                    result = api.getFileCursor(null).cursor;
                }
                // A share cursor keeps only the part before the first '-'
                result = isShared ? result.substring(0, result.indexOf("-"))
                        : result;
                break;
            } catch (Exception e) {
                if (e instanceof InterruptedException) {
                    break;
                }
                if (e instanceof SdkException) {
                    SdkException sdkException = (SdkException) e;
                    // Code 240106 flags the account's authorization as expired; the next pass
                    // checks isAuthExpired before calling the API again.
                    if (sdkException.getErrorCode() == 240106) {
                        service.authExpired(account);
                    }
                }
                backoff();
                Logger.warnWithError("PushService",
                        "Meet exception when init cursor.", e);
            }
        }

        return result;
    }

    /**
     * Asks the push endpoint for changes and, for each reported share or file cursor that differs
     * from the stored one, saves it and sends a push event with cursor type 0 for share and 1 for
     * file. Returns quietly when the endpoint is unknown or nothing is reported; other cursor
     * types are ignored.
     */
    private void pullChanges(int subKey) throws Exception {
        String url = pushService.mUrl;
        String deviceId = pushService.mDeviceId;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        PushModel cursor = VersionApi.getInstance(pushService.mService).pullPush(url, subKey);
        if (cursor == null) {
            return;
        }
        CursorType[] cursorTypes = cursor.getCursorTypes();
        if (cursorTypes == null || cursorTypes.length <= 0) {
            return;
        }
        String cursorValue;
        // True when the change reports this device's own id; it is passed on as the isSelf flag.
        boolean noPush = TextUtils.equals(pushService.mDeviceId, cursor.getDevice());
        for (CursorType type : cursorTypes) {
            switch (type) {
                case share:
                    cursorValue = cursor.getCursor(CursorType.share);
                    String appCursor = getPreference("share_cursor");
                    // Comparing with the stored value keeps a repeated cursor from producing a
                    // second event.
                    if (!TextUtils.equals(appCursor, cursorValue)) {
                        savePreference("share_cursor", cursorValue);
                        sendPushEvent(0, cursorValue, false,
                                noPush);
                    }
                    break;
                case file:
                    cursorValue = cursor.getCursor(CursorType.file);
                    String fileCursor = getPreference("file_cursor");
                    if (!TextUtils.equals(fileCursor, cursorValue)) {
                        savePreference("file_cursor", cursorValue);
                        sendPushEvent(1, cursorValue, false,
                                noPush);
                    }
                    break;
                default:
                    ;
            }
        }
    }

    /**
     * Returns true only when the endpoint and both cursors are available; cursors fetched here are
     * stored without sending any push event.
     */
    private boolean initCursors() {
        if (TextUtils.isEmpty(pushService.mUrl)
                || TextUtils.isEmpty(pushService.mDeviceId)) {
            // Both values are replaced whenever either one is empty.
            CommonData pushModel = fetchPushServer();
            if (pushModel == null) {
                return false;
            }
            pushService.mUrl = pushModel.getString("url");
            pushService.mDeviceId = pushModel.getString("device");
        }
        boolean result = true;

        String cursor = getPreference("file_cursor");
        String shareCursor = getPreference("share_cursor");
        if (TextUtils.isEmpty(cursor)) {
            cursor = fetchCursor(false);
            if (cursor != null) {
                savePreference("file_cursor", cursor);
            }
            result &= (cursor != null);
        }

        // The share cursor is fetched only if the file cursor step did not fail, so false comes
        // back as soon as one fetch gives up.
        if (result && TextUtils.isEmpty(shareCursor)) {
            cursor = fetchCursor(true);
            if (cursor != null) {
                savePreference("share_cursor", cursor);
            }
            result &= (cursor != null);
        }
        return result;
    }

    /**
     * Same retry loop as fetchCursor, wrapped around getPushServer; returns null if it stops
     * before getting an endpoint.
     */
    private CommonData fetchPushServer() {
        CommonData result = null;
        KscAccountService service = (KscAccountService) pushService.mService
                .getSubService("account");
        resetRetryDelay();
        while (true) {
            try {
                synchronized (this) {
                    if (Thread.interrupted() || !running || api == null
                            || !NetworkUtils.isConnected(pushService.mService)) {
                        break;
                    }
                }
                if (service.isAuthExpired(account)) {
                    break;
                }
                result = getPushServer(api);
                if (result == null) {
                    // Turning a null answer into an exception sends it through the backoff and
                    // retry below.
                    throw new Exception("pullModel is emptry");
                }
                break;
            } catch (ServerException e) {
                // A ServerException with code 503504 is retried at once, without sleeping or
                // logging.
                if (e.getErrorCode() != 503504) {
                    backoff();
                    Logger.warnWithError("PushService",
                            "Meet exception when init push server info.", e);
                }
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                if (e instanceof SdkException) {
                    SdkException sdkException = (SdkException) e;
                    if (sdkException.getErrorCode() == 240106) {
                        service.authExpired(account);
                    }
                }
                backoff();
                Logger.warnWithError("PushService",
                        "Meet exception when init push server info.", e);
            }

        }
        return result;
    }

    private void resetRetryDelay() {
        retryDelay = 4000;
    }

    /**
     * Doubles the delay before sleeping, capped at 1800000 ms: waits go 8000, 16000, and so on up
     * to 1024000, then 1800000 from then on. An interrupt during the sleep is swallowed and clears
     * the interrupt flag, which is why each loop also checks running.
     */
    private void backoff() {
        try {
            retryDelay = Math.min(30 * 60 * 1000, retryDelay << 1);
            Thread.sleep(retryDelay);
        } catch (InterruptedException e) {
        }
    }

    /**
     * running is cleared before the interrupt, under the same monitor the loops check, so a loop
     * that misses the interrupt still stops at its next check.
     */
    public synchronized void shutdown() {
        running = false;
        interrupt();
    }

    /**
     * Announces a cursor change twice: as an event to the other service components, then as a
     * system broadcast with the configured PUSH action that also carries isInit and isSelf. Does
     * nothing when the owning service is null.
     */
    public void sendPushEvent(int cursorType, String cursorValue,
            boolean isInit, boolean isSelf) {
        if (pushService.mService != null) {
            Intent intent = new Intent("IPushService.PUSH");
            intent.putExtra("IKscService.ACCOUNT", account);
            intent.putExtra("IPushService.CURSOR", cursorValue);
            intent.putExtra("IPushService.CURSOR_TYPE", cursorType);

            pushService.mService.sendEvent(pushService, intent);

            Config config = ConfigFactory.getConfig(pushService.mService);
            intent = new Intent(config.getAction("PUSH"));
            intent.putExtra("cursor", cursorValue);
            intent.putExtra("is_init", isInit);
            intent.putExtra("is_self", isSelf);
            intent.putExtra("account", account);
            intent.putExtra("cursor_type", cursorType);
            pushService.mService.sendBroadcast(intent);
        }
    }

    public synchronized boolean isStopped() {
        return !running;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        // If initialization gives up, the thread ends marked as stopped without polling.
        if (!initCursors()) {
            synchronized (this) {
                running = false;
            }
            return;
        }
        resetRetryDelay();
        KscAccountService service = (KscAccountService) pushService.mService
                .getSubService("account");
        STATE_LOOP: while (true) {
            try {
                synchronized (this) {
                    if (Thread.interrupted() || !running
                            || TextUtils.isEmpty(pushService.mDeviceId)
                            || TextUtils.isEmpty(pushService.mUrl)
                            || !NetworkUtils.isConnected(pushService.mService)) {
                        break STATE_LOOP;
                    }
                }
                if (service.isAuthExpired(account)) {
                    break STATE_LOOP;
                }
                pullChanges(960000);
                // A successful pull resets the delay, so the next failure starts again from 8000
                // ms.
                resetRetryDelay();
            } catch (InterruptedException e) {
                break STATE_LOOP;
            } catch (Exception e) {
                if (e instanceof SdkException) {
                    SdkException sdkException = (SdkException) e;
                    if (sdkException.getErrorCode() == 240106) {
                        service.authExpired(account);
                    }
                }
                backoff();
                Logger.warnWithError("PushService", "Meet exception when getPush.", e);
            }
        }
        // Cleared on every exit from the loop, so isStopped reports true once run has returned.
        synchronized (this) {
            running = false;
        }
    }

    /**
     * The thread is not started when there is no API; running is set before super.start so the
     * first check in run passes.
     */
    @Override
    public void start() {
        if (api != null) {
            running = true;
            super.start();
        }
    }

}

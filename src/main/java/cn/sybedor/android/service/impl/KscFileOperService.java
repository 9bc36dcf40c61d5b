/*
 * Serves sync requests made through binder calls. syncFile and syncShare wrap their arguments in a
 * Message kept in mActions, then send an empty message to the ActionHandler on mThread, and
 * doAction answers each action's ICallback with a Result holding the cursor's changes or an error.
 * On destroy the thread stops, and whatever is still queued is answered as cancelled on the
 * caller's thread.
 */
package cn.sybedor.android.service.impl;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import cn.sybedor.android.sdk.api.SybedorApi;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IFileOperService;
import cn.sybedor.android.service.aidl.Result;

import java.io.File;
import java.util.LinkedList;

/**
 * The "file_oper" component: an account's cloud changes since a cursor, of its own files
 * (syncFile, action 1) or of those shared with it (syncShare, action 2), as a FileSyncInfo. The
 * actions wait in a queue and run one after another on the ActionHandler's thread.
 */
public class KscFileOperService extends IFileOperService.Stub implements ServiceComponent {
    /**
     * Stored as the Message's what; doAction reads it to choose between the file and the share
     * cursor.
     */
    private static final int ACTION_SYNC_FILE = 1;
    private static final int ACTION_SYNC_SHARE = 2;

    private final KscService mService;
    private final HandlerThread mThread;
    private final ActionHandler mHandler;
    /**
     * Binder calls add to this list from their own threads, so every access locks it.
     */
    private final LinkedList<Message> mActions = new LinkedList<Message>();

    public KscFileOperService(KscService service) {
        mService = service;
        mThread = new HandlerThread("Service - FileOper");
        mThread.start();
        mHandler = new ActionHandler(this, mThread.getLooper());
    }

    public static String[] getDepends() {
        return new String[] {"account"};
    }

    @Override
    public void syncFile(String account, String cursor, ICallback callback) {
        enqueue(ACTION_SYNC_FILE, account, cursor, callback);
    }

    @Override
    public void syncShare(String account, String cursor, ICallback callback) {
        enqueue(ACTION_SYNC_SHARE, account, cursor, callback);
    }

    private void enqueue(int action, String account, String cursor, ICallback callback) {
        FileOperContext context = new FileOperContext(this);
        context.callback = callback;
        // The Message carries the kind in what, the context with the callback in obj and the
        // strings in its Bundle; it is queued rather than sent, and only the empty message with
        // what 0 goes to the handler.
        Message msg = mHandler.obtainMessage(action, context);
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("cursor", cursor);
        msg.setData(args);
        synchronized (mActions) {
            mActions.add(msg);
        }
        mHandler.sendEmptyMessage(0);
    }

    /**
     * The next queued action, or null.
     */
    Message nextAction() {
        synchronized (mActions) {
            return mActions.poll();
        }
    }

    /**
     * Runs the action and answers its callback; a cancelled one is answered with an error.
     */
    void doAction(Message msg, boolean cancelled) throws Exception {
        String account = msg.getData().getString("account");
        // Starts as a Result for the account, so a cancelled or failed action still answers with
        // it, carrying the error; only a successful read replaces it.
        Result result = new Result(account);
        try {
            if (cancelled) {
                throw new InterruptedException("cancelled");
            }
            SybedorApi api = ((KscAccountService) mService.getSubService("account")).getUnexpiredApi(account);
            if (api == null) {
                throw new IllegalStateException(account + " is not logged in");
            }
            String cursor = msg.getData().getString("cursor");
            // Any what other than ACTION_SYNC_SHARE reads the file cursor.
            result = new Result(msg.what == ACTION_SYNC_SHARE ? api.getShareCursor(cursor) : api.getFileCursor(cursor));
        } catch (Exception e) {
            result.setError(e);
        }
        ((FileOperContext) msg.obj).callback.done(result);
    }

    /**
     * Where the account's documents, such as archives that were viewed, are kept.
     */
    String getDocumentPath(String account) {
        // Example: a local root "/data/r" and account "u" give "/data/r/u/documents".
        return new File(ConfigFactory.getConfig(mService).getLocalFileRoot(), account + "/documents").getPath();
    }

    /**
     * The actions still queued are answered as cancelled.
     */
    @Override
    public void onDestroy() {
        // Quit first, so the handler thread takes no more actions; the ones left in mActions are
        // then drained here.
        mThread.quit();
        for (Message msg; (msg = nextAction()) != null; ) {
            try {
                // With cancelled true, doAction answers with an InterruptedException result and
                // never reaches the cloud.
                doAction(msg, true);
            } catch (Exception e) {
                // the asker is gone
            }
        }
    }
}

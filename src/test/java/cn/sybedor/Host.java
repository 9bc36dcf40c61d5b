/*
 * Test helpers around the app's KscService under Robolectric. bindKscService creates the service
 * and hands its binder to every connection the app has bound. stop destroys the last service
 * created. Results and login let a test call the service's callback-based interface and wait for
 * the answer. Tests bind after the app has requested its connections, and Cloud calls stop after
 * each test.
 */
package cn.sybedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.tv.tvbox.TVBoxApplication;

/**
 * Android's part under Robolectric, which creates no bound service: create KscService and hand the
 * binder from its onBind to each connection bound to it, as Android does.
 */
public final class Host {

    /**
     * The service created last, kept so that stop can destroy it; only one is tracked.
     */
    private static KscService last;

    public static KscService bindKscService() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs pending main-thread work first, so connections the app queues at start-up have been
        // bound before they are read.
        ShadowLooper.idleMainLooper();
        KscService service = Robolectric.buildService(KscService.class).create().get();
        ComponentName name = new ComponentName(app, KscService.class);
        IBinder binder = service.onBind(new Intent(app, KscService.class));
        // Every connection bound so far gets the same binder, whatever component it asked for.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(name, binder);
        }
        // Robolectric also lists a bind among the started services, but a bind starts nothing.
        shadowOf(app).clearStartedServices();
        last = service;
        return service;
    }

    /**
     * Ends the service at the end of a run, as the TV's process ends, so that none of its threads
     * works on into the next run.
     */
    public static void stop() {
        // Does nothing when no service was created or it was already stopped.
        if (last != null) {
            last.onDestroy();
            last = null;
        }
    }

    /**
     * A callback that keeps the results it is given, for a test to take in turn.
     */
    public static final class Results extends ICallback.Stub {
        private final LinkedBlockingQueue<Result> results = new LinkedBlockingQueue<Result>();

        @Override
        public void done(Result result) {
            // May run on any thread; the blocking queue hands the result over to the test's
            // thread.
            results.add(result);
        }

        public Result take() throws InterruptedException {
            // Waits up to ten seconds and returns null on timeout instead of throwing.
            return results.poll(10, TimeUnit.SECONDS);
        }
    }

    /**
     * Logs account in through the app's account service, as the login screen does, and makes it
     * the current account.
     */
    public static Result login(String account, String password) throws Exception {
        Results done = new Results();
        TVBoxApplication.getInstance().getServiceManager(false).getService(IAccountService.class)
                .login(account, password, true, done);
        // Null when the service gives no answer within ten seconds.
        return done.take();
    }

    /**
     * Writes a PNG photo of width x height to file, making its folders, as a camera leaves one.
     */
    public static File photo(File file, int width, int height) throws IOException {
        // The result of mkdirs is not checked, so a folder that cannot be made shows up as the
        // stream's IOException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap; the quality of 100 has no effect on PNG, which is lossless.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

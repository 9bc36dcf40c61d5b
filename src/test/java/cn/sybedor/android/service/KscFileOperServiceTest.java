/*
 * Checks that file operations on the file-operation service are queued and answered in the order
 * they were sent. An initial sync with no cursor supplies the cursor that later syncs start from.
 * A photo is then added, and three operations are queued back to back. Each callback records its
 * name and result in shared synchronized lists, so the test can check both the order of answers
 * and what each answer carried.
 */
package cn.sybedor.android.service;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Idle;
import cn.sybedor.android.sdk.model.FileSyncInfo;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IFileOperService;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.tv.tvbox.TVBoxApplication;

/**
 * File operations wait in a queue and answer their callbacks in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class KscFileOperServiceTest {
    private static final String ANN = "ann@example.com";
    @Rule
    public Cloud cloud = new Cloud();
    /**
     * Callbacks arrive off the test thread, so this list is synchronized; its order is the order
     * the service answered in.
     */
    private final List<String> answered = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Builds a binder callback that records its own name and then its result, so the index of a
     * name in the answered list matches the index of its result.
     */
    private ICallback named(final String name, final List<Result> results) {
        return new ICallback.Stub() {
            @Override
            public void done(Result result) {
                answered.add(name);
                results.add(result);
            }
        };
    }

    @Test
    public void queuedSyncsRunInOrderAndTellTheirCallbacksTheChanges() throws Exception {
        File files = cloud.account(ANN, "password=secret\n");
        Host.bindKscService();
        Host.login(ANN, "secret");
        IFileOperService oper = TVBoxApplication.getInstance().getServiceManager(false).getService(IFileOperService.class);
        Host.Results first = new Host.Results();
        // A null cursor asks for a full sync, and the cursor it returns marks the state before the
        // photo below is added.
        oper.syncFile(ANN, null, first);
        String cursor = ((FileSyncInfo) first.take().getData()).cursor;

        Host.photo(new File(files, "Camera/a.jpg"), 40, 30);
        List<Result> results = Collections.synchronizedList(new ArrayList<Result>());
        // The three calls are queued without waiting on each other; the test relies on the service
        // answering them in the order they were sent.
        oper.syncFile(ANN, cursor, named("file", results));
        oper.syncShare(ANN, null, named("share", results));
        oper.syncFile(ANN, "no-such-cursor", named("bad", results));
        // The test waits on answered rather than results because answered is filled first in each
        // callback; either way, three entries means every operation has returned.
        Idle.until(() -> answered.size() == 3);
        assertEquals("[file, share, bad]", answered.toString());
        List<String> changed = new ArrayList<String>();
        for (SybedorFile file : ((FileSyncInfo) results.get(0).getData()).getSyncInfo()) {
            changed.add(file.path);
        }
        // The change list holds both the folder the photo created and the photo itself, folder
        // first, because the earlier cursor was taken before either existed.
        assertEquals("[/Camera, /Camera/a.jpg]", changed.toString());
        assertEquals(null, results.get(1).getError());
        // A cursor the cloud does not know ends in an error result rather than an exception, and
        // it does not stop the queue.
        assertEquals(true, results.get(2).getError() != null);
    }
}

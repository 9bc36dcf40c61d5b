/*
 * Tests the stable push component, which starts for the logged-in account, polls the cloud and
 * broadcasts a push intent carrying a cursor type. The push.timeout property is set to 1 before
 * anything starts and cleared afterwards, so it holds only for these tests. A receiver collects
 * the cursor type of every push broadcast. The two tests cover when a change to the share cursor
 * is reported and how an account switch stops a start that is still retrying.
 */
package cn.sybedor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.Idle;
import cn.sybedor.android.sdk.CloudFolder;

/**
 * The push of the stable_push component for the logged-in current account.
 */
@RunWith(RobolectricTestRunner.class)
public class StablePushHandlerTest {
    private static final String ANN = "ann@example.com";
    @Rule
    public Cloud cloud = new Cloud();
    /**
     * Broadcasts may be delivered off the test thread, so the list is synchronized.
     */
    private final List<Integer> pushes = Collections.synchronizedList(new ArrayList<Integer>());

    @Before
    public void setUp() throws Exception {
        System.setProperty("push.timeout", "1");
        cloud.account(ANN, "password=secret\n");
        Host.bindKscService();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A push with no cursor type extra is recorded as 0, which neither test waits for.
                pushes.add(intent.getIntExtra("IPushService.CURSOR_TYPE", 0));
            }
        }, new IntentFilter("cn.sybedor.tv.tvbox.PUSH"));
    }

    @After
    public void tearDown() {
        System.clearProperty("push.timeout");
    }

    @Test
    public void aShareCursorWithoutADashIsToldOnceWhenItChanges() throws Exception {
        // A stored share cursor with no dash is put in place before login, so the component starts
        // with it.
        RuntimeEnvironment.getApplication().getSharedPreferences(ANN, Context.MODE_PRIVATE).edit()
                .putString("share_cursor", "old").commit();
        Host.login(ANN, "secret");
        // The push folder appearing in the account shows that the component has registered with
        // the cloud.
        Idle.until(() -> new File(CloudFolder.account(ANN), "push").list() != null);
        CloudFolder.write(new File(CloudFolder.account(ANN), "shared/s.txt"), "shared");
        // A change in the shared folder is reported with cursor type 2.
        Idle.until(() -> pushes.contains(2));
        CloudFolder.write(new File(CloudFolder.account(ANN), "files/f.txt"), "mine");
        // A change in the account's own files is reported with type 1. By the time it arrives, the
        // share change has been told only once, which the last assert checks.
        Idle.until(() -> pushes.contains(1));
        assertEquals(1, Collections.frequency(pushes, 2));
    }

    @Test
    public void anAccountChangeStopsAStartThatIsRetrying() throws Exception {
        // Bob's account exists so that the login can switch to him while Ann's start is still
        // failing.
        cloud.account("bob@example.com", "password=secret\n");
        // The cloud can't register the TV for Ann's pushes, so her start retries.
        File push = new File(CloudFolder.account(ANN), "push");
        CloudFolder.write(push, "not a folder");
        Host.login(ANN, "secret");
        // The sleep lets Ann's start fail at least once and begin retrying before the account
        // changes.
        Thread.sleep(500);
        Host.login("bob@example.com", "secret");
        // The blocking file is removed after the switch. A retry for Ann still running would now
        // create her push folder.
        push.delete();
        Idle.until(() -> new File(CloudFolder.account("bob@example.com"), "push").list() != null);
        // Bob's push folder is created, while list still returns null for Ann's path, so her
        // retries ended with the account change.
        assertNull(push.list());
    }
}

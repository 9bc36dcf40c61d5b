/*
 * Drives the account service through its AIDL interface against a fake cloud that holds one
 * account. Asynchronous calls report through callback into results, which next reads one at a
 * time. The account listener registered in setUp records each event as a line in events, so a test
 * can check the whole order at the end.
 */
package cn.sybedor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.Cloud;
import cn.sybedor.Host;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.sdk.CloudFolder;
import cn.sybedor.android.sdk.exception.ServiceException;
import cn.sybedor.android.service.aidl.IAccountListener;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.IAuthExpiredListener;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.service.aidl.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class KscAccountServiceTest {
    @Rule
    public Cloud cloud = new Cloud();

    /**
     * Synchronized because listener calls may arrive on a binder thread other than the test's.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by callback; next takes the results in the order the calls finished.
     */
    private final LinkedBlockingQueue<Result> results = new LinkedBlockingQueue<Result>();
    private final ICallback callback = new ICallback.Stub() {
        @Override
        public void done(Result result) {
            results.add(result);
        }
    };
    private IAccountService accounts;

    @Before
    public void setUp() throws Exception {
        // The account's cloud settings are key=value lines; the one file written into it is 10
        // bytes long, which is the used space checked later.
        CloudFolder.write(new File(cloud.account("ann@example.com",
                "password=secret\nemail=ann@example.com\nphone=13800000000\nname=Ann\nquota=1000\n"), "DCIM/a.jpg"),
                "0123456789");
        Application app = RuntimeEnvironment.getApplication();
        KssProvider.init(app, KssProvider.class);
        ServiceManager manager = new ServiceManager(app, null);
        Host.bindKscService();
        accounts = manager.getService(IAccountService.class);
        // Registered before any other call, so the listener sees every event from the first login
        // on.
        accounts.registAccountListener(new IAccountListener.Stub() {
            @Override
            public void onCurrentAccountChanged(String oldAccount, String account) {
                events.add("current " + oldAccount + " -> " + account);
            }

            @Override
            public void onLogined(String account) {
                events.add("logined " + account);
            }

            @Override
            public void onLogout(String account) {
                events.add("logout " + account);
            }

            @Override
            public void onDeleteAccount(String account) {
                events.add("delete " + account);
            }
        });
    }

    private Result next() throws InterruptedException {
        // Waits up to 10 s; a null on timeout makes the following getError call fail the test.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void logsInWithTheCloudsPasswordAndOutAgain() throws Exception {
        // A wrong password must fail with LOGIN_FAILED and must not add the account.
        accounts.login("ann@example.com", "wrong", true, callback);
        Throwable error = next().getError();
        assertEquals(ServiceException.LOGIN_FAILED, ((ServiceException) error).getErrorCode());
        assertTrue(((List) accounts.getAccountList().getData()).isEmpty());

        accounts.login("ann@example.com", "secret", true, callback);
        assertNull(next().getError());
        assertEquals("ann@example.com", accounts.getCurrentAccount());
        assertTrue(accounts.isLogined("ann@example.com", true));
        assertEquals(Collections.singletonList("ann@example.com"), accounts.getAccountList().getData());
        UserInfo info = accounts.getUserInfo("ann@example.com");
        assertEquals("Ann", info.getDisplayName());
        assertEquals("13800000000", info.getPhone());
        // 10 bytes come from the file written in setUp, and 1000 from the quota line.
        assertEquals(10, info.getUsedSpace());
        assertEquals(1000, info.getTotalSpace());

        accounts.logout("ann@example.com", callback);
        // The result is only awaited, so the checks below run after logout has finished.
        next();
        assertFalse(accounts.isLogined("ann@example.com", false));
        // Logging out also removes the session the cloud kept for the account.
        assertEquals(0, new File(CloudFolder.account("ann@example.com"), "sessions").list().length);
        accounts.delete("ann@example.com", callback);
        next();
        assertTrue(((List) accounts.getAccountList().getData()).isEmpty());
        assertNull(accounts.getCurrentAccount());
        // The logout event comes before the current account becomes null, and delete comes last.
        assertEquals("[current null -> ann@example.com, logined ann@example.com, logout ann@example.com,"
                + " current ann@example.com -> null, delete ann@example.com]", events.toString());
    }

    @Test
    public void aSessionTheCloudExpiredReachesTheListener() throws Exception {
        final LinkedBlockingQueue<String> expired = new LinkedBlockingQueue<String>();
        accounts.registAuthExpiredListener(new IAuthExpiredListener.Stub() {
            @Override
            public void onAuthExpired(String account) {
                expired.add(account);
            }

            @Override
            public void onAuthFailed(String account) {
            }
        });
        accounts.login("ann@example.com", "secret", true, callback);
        assertNull(next().getError());
        // Deleting the cloud's session files makes the session the service holds unknown to the
        // cloud, as if it had expired.
        for (File session : new File(CloudFolder.account("ann@example.com"), "sessions").listFiles()) {
            session.delete();
        }

        accounts.updateUserInfo("ann@example.com", callback);
        // The next call that reaches the cloud fails with AUTH_EXPIRED, passes the account to the
        // expiry listener and leaves it logged out.
        assertEquals(ServiceException.AUTH_EXPIRED, ((ServiceException) next().getError()).getErrorCode());
        assertEquals("ann@example.com", expired.poll(10, TimeUnit.SECONDS));
        assertFalse(accounts.isLogined("ann@example.com", true));
    }
}

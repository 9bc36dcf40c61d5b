/*
 * Tests the event bus of the core service, which passes intents between its sub-service
 * components. Each test Component writes to a shared log whenever it receives an event or learns
 * that its own event was sent. The expected log fixes three rules: listeners get an event in the
 * order they registered, the sender is told only after every listener has been called, and an
 * unregistered listener stops getting that action while keeping the others it registered for.
 */
package cn.sybedor.android.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.android.provider.KssProvider;

@RunWith(RobolectricTestRunner.class)
public class KscServiceTest {
    /**
     * The one log shared by all components, so the order of its entries is the order in which the
     * service called them.
     */
    private final List<String> log = new ArrayList<String>();

    /**
     * A component whose lifecycle calls do nothing; it only logs events, naming the sender by
     * casting it, which works because every sender in this test is a Component.
     */
    private class Component implements ServiceComponent {
        final String name;

        Component(String name) {
            this.name = name;
        }

        public void onCreate() {
        }

        public void onStart() {
        }

        public void onDestroy() {
        }

        /**
         * Returning 0 here keeps this component out of anything the service might hold on its
         * behalf; the test needs only the event calls.
         */
        public long needKeepService() {
            return 0;
        }

        public void onReceiveEvent(ServiceComponent sender, Intent intent) {
            log.add(name + " got " + intent.getAction() + " from " + ((Component) sender).name);
        }

        public void onEventSent(Intent intent) {
            log.add(name + " sent " + intent.getAction());
        }

        public void onReceiveAction(Intent intent) {
        }
    }

    @Test
    public void deliversEventsOnlyToTheirListeners() {
        // The content provider is set up before the service is built.
        KssProvider.init(RuntimeEnvironment.getApplication(), KssProvider.class);
        KscService service = Robolectric.buildService(KscService.class).create().get();
        Component thumb = new Component("thumb");
        Component backup = new Component("backup");
        Component account = new Component("account");
        // thumb and backup both listen for LOGINED, and backup also listens for DELETE, so the
        // first send reaches two listeners and the DELETE send reaches only backup.
        service.registerEventListener("IAccountService.LOGINED", thumb);
        service.registerEventListener("IAccountService.LOGINED", backup);
        service.registerEventListener("IAccountService.DELETE", backup);

        service.sendEvent(account, new Intent("IAccountService.LOGINED"));
        // backup is removed for LOGINED alone, so the second LOGINED reaches only thumb while
        // backup still gets DELETE.
        service.unregisterEventListener("IAccountService.LOGINED", backup);
        service.sendEvent(account, new Intent("IAccountService.LOGINED"));
        // thumb sends here and is not a DELETE listener, so it gets only the sent call and no
        // event from itself.
        service.sendEvent(thumb, new Intent("IAccountService.DELETE"));

        assertEquals("[thumb got IAccountService.LOGINED from account, backup got IAccountService.LOGINED from account,"
                + " account sent IAccountService.LOGINED, thumb got IAccountService.LOGINED from account,"
                + " account sent IAccountService.LOGINED, backup got IAccountService.DELETE from thumb,"
                + " thumb sent IAccountService.DELETE]", log.toString());
        // The account sub-service is looked up by name and must implement the AIDL account
        // interface that clients bind to.
        assertEquals(true, service.getSubService("account") instanceof cn.sybedor.android.service.aidl.IAccountService);
    }
}

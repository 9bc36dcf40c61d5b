/*
 * Checks that a Bundle stored with PrefsManager is kept per account and comes back with its keys
 * and types intact. Ann's and Bob's bundles are written through the two accessor styles,
 * getInstance with edit and get with getEditor, and each is read back through the other style. The
 * account-less instance must not see either bundle.
 */
package cn.sybedor.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void keepsEachAccountsBundleApart() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle a = new Bundle();
        a.putString("path", "/DCIM");
        a.putInt("count", 3);
        // Account a's bundle has a string and an int, and reading it back checks that both types
        // are kept.
        PrefsManager.getInstance(context, "a@example.com").edit().putBundle("config", a).commit();
        Bundle b = new Bundle();
        b.putString("path", "/Pictures");
        PrefsManager.get(context, "b@example.com").getEditor().putBundle("config", b).commit();

        Bundle readA = PrefsManager.get(context, "a@example.com").getBundle("config", null);
        assertEquals("/DCIM", readA.getString("path"));
        assertEquals(3, readA.getInt("count"));
        Bundle readB = PrefsManager.getInstance(context, "b@example.com").getBundle("config", null);
        assertEquals("/Pictures", readB.getString("path"));
        // b's bundle never had count, so no key leaks across from a's bundle under the same config
        // name.
        assertFalse(readB.containsKey("count"));
        assertNull(PrefsManager.getInstance(context).getBundle("config", null));
    }
}

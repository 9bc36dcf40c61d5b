/*
 * Checks the three menu groups MenuConfig builds for the signed-in and signed-out states by the
 * kinds of their items. kinds joins a group's kinds with "/" and, along the way, asserts layout 0
 * for every item outside group 2. Signed out, group 2 must start with an item whose layout is 1.
 */
package cn.sybedor.utils;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sybedor.tv.tvbox.media.MenuItem;

@RunWith(RobolectricTestRunner.class)
public class MenuConfigTest {

    private static String kinds(int group) {
        StringBuilder sb = new StringBuilder();
        for (Object o : MenuConfig.getMenuItems(group)) {
            MenuItem item = (MenuItem) o;
            // An empty builder means the first item, which gets no separator, so "/" only goes
            // between kinds.
            sb.append(sb.length() == 0 ? "" : "/").append(item.getKind());
            if (group != 2) {
                assertEquals(0, item.getLayout());
            }
        }
        return sb.toString();
    }

    @Test
    public void buildsTheThreeGroupsSignedInAndOut() {
        MenuConfig.buildMenus(RuntimeEnvironment.getApplication(), true);
        assertEquals("1006/1008/1007", kinds(0));
        assertEquals("1013/1014/1015", kinds(1));
        assertEquals("1010/1011", kinds(2));

        // Rebuilding with false replaces groups 0 and 2, while group 1 must come out the same as
        // signed in.
        MenuConfig.buildMenus(RuntimeEnvironment.getApplication(), false);
        assertEquals("1004/1003", kinds(0));
        assertEquals("1013/1014/1015", kinds(1));
        assertEquals("1012/1011", kinds(2));
        List group2 = MenuConfig.getMenuItems(2);
        assertEquals(1, ((MenuItem) group2.get(0)).getLayout());
    }
}

/*
 * Builds the menus from string and icon resources into static tables keyed by group: 0 holds the
 * account-manage entries when signed in or the login-manage entries otherwise, 1 the settings, 2
 * the album browse entries. buildMenus must run before getMenuItems or getMenuIds return anything.
 * For each group it first registers the item ids with addMenuIds, then addMenuGroup pairs those
 * ids by position with titles, subtitles and either icons or child lists. All state is static and
 * shared by every caller.
 */
package cn.sybedor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.SparseArray;

import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.tvbox.media.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines a serial of menu items.
 */
public class MenuConfig {
	/** parent id --> List<MenuItem> menuItems */
	public static SparseArray menuItems;
	/** parent id --> int[] menuIds */
	public static SparseArray menuIds;
	/** menu item index --> child list */
	public static SparseArray childLists;
	/**
	 * When true, the next buildMenus discards the child lists stored by putChildList; otherwise
	 * they survive rebuilds.
	 */
	public static boolean dirty = false;
	
	/**
	 * Returns null before buildMenus has run or for a parent id other than 0, 1 or 2.
	 */
	public static List getMenuItems(int parentId) {
		return (menuItems == null ? null : (List) menuItems.get(parentId));
	}
	
	public static void buildMenus(Context context, boolean signIn) {
		if (menuItems == null) {
			menuItems = new SparseArray();
		}
		if (menuIds == null) {
			menuIds = new SparseArray();
		}
		if (childLists == null) {
			childLists = new SparseArray(3);
		}
		if (dirty) {
			childLists.clear();
		}
		// Items and ids are rebuilt from scratch on every call, so switching signIn replaces
		// groups 0 and 2 entirely.
		menuItems.clear();
		menuIds.clear();
		Resources resources = context.getResources();
		/* sign in or out menu */
		if (signIn) {
			int[] ids = new int[] {
				1006,
				1008,
				1007,
			};
			// Ids must be registered before addMenuGroup for the same parent, because it reads
			// them through getMenuIds; without them the group is stored as an empty list.
			addMenuIds(ids, 0);
			// Ids pair with titles by position, not by value: titles[0] gets 1006, titles[1] 1008
			// and titles[2] 1007.
			addMenuGroup(resources.getStringArray(R.array.array_account_manage_titles),
						 resources.getStringArray(R.array.array_account_manage_subtitles),
						 resources.obtainTypedArray(R.array.array_account_manage_icons),
						 null,
						 0);
			ids = new int[] {
				1010,
				1011,
			};
			addMenuIds(ids, 2);
			addMenuGroup(resources.getStringArray(R.array.array_browse_album_titles),
						 resources.getStringArray(R.array.array_browse_album_subtitles),
						 null,
						 childLists,
						 2);
		} else {
			int[] ids = new int[] {
				1004,
				1003,
			};
			addMenuIds(ids, 0);
			addMenuGroup(resources.getStringArray(R.array.array_login_manage_titles),
						 resources.getStringArray(R.array.array_login_manage_subtitles),
						 resources.obtainTypedArray(R.array.array_login_manage_icons),
						 null,
						 0);
			ids = new int[] {
				1012,
				1011,
			};
			addMenuIds(ids, 2);
			addMenuGroup(resources.getStringArray(R.array.array_browse_album_titles_not_login),
						 resources.getStringArray(R.array.array_browse_album_subtitles_not_login),
						 null,
						 childLists,
						 2);
		}
		/* setting menu */
		int[] settingIds = new int[] {
			1013,
			1014,
			1015,
		};
		addMenuIds(settingIds, 1);
		addMenuGroup(resources.getStringArray(R.array.array_setting_titles),
					 resources.getStringArray(R.array.array_setting_subtitles),
					 resources.obtainTypedArray(R.array.array_setting_icons),
					 null,
					 1);
	}
	
	public static void putChildList(List childList, int parentId) {
		if (childLists != null) {
			childLists.put(parentId, childList);
		}
	}
	
	public static void addMenuIds(int[] ids, int parentId) {
		if (menuIds != null) {
			menuIds.put(parentId, ids);
		}
	}
	
	public static void addMenuGroup(String[] titles, String[] descriptions, TypedArray icons,
			SparseArray childLists, int parentId) {
		ArrayList items = new ArrayList();
		int[] menuIds = getMenuIds(parentId);
		// If ids or titles are missing, an empty list is still stored for this parent.
		if (!(menuIds == null || titles == null)) {
			// titles drives the loop, so descriptions, menuIds and, outside group 2, icons need at
			// least as many entries or indexing throws.
			int length = titles.length;
			int i;
			// group 2 holds child lists instead of icons
			if (parentId == 2) {
				for (i = 0; i < length; i++) {
					// A list stored with putChildList(list, 1) attaches to the second album item,
					// id 1011 in both sign-in states; items without a stored list get null.
					List childList = (List) childLists.get(i, null);
					items.add(new MenuItem(titles[i], descriptions[i], childList, menuIds[i]));
				}
			} else {
				for (i = 0; i < length; i++) {
					items.add(new MenuItem(titles[i],
										   descriptions[i],
										   icons.getDrawable(i),
										   menuIds[i]));
				}
			}
		}
		if (menuItems != null) {
			menuItems.put(parentId, items);
		}
	}
	
	public static int[] getMenuIds(int parentId) {
		return (int[]) (menuIds == null ? null : menuIds.get(parentId));
	}
}

/*
 * Maps numeric action ids to a drawable resource and a string resource, so an action can be shown
 * with an icon and a label. Two static SparseIntArray tables are filled once in the static
 * initializer, and each ActionId instance wraps one id and looks it up on demand. Ids missing from
 * a table yield 0, and equality and hashing depend on the id alone, so instances work as keys in
 * hash-based collections.
 */
package cn.sybedor.tv.tvbox.media;

import android.content.Context;
import android.util.SparseIntArray;

import cn.sybedor.tv.tvbox.R;

public class ActionId {
    /**
     * Action id to drawable resource id; created here and filled in the static block below, where
     * 0 means no icon.
     */
    private static final SparseIntArray iconResMap = new SparseIntArray();
    /**
     * Action id to string resource id; assigned in the static block, which runs before any
     * instance can read it.
     */
    private static final SparseIntArray stringResMap;
    private final int actionId;

    public int getActionId() {
        return this.actionId;
    }

    /**
     * The context is not used. Unknown ids and 1003, which is stored with an explicit 0, both
     * return 0, so a caller cannot tell them apart; for example id 1005 yields
     * R.drawable.ic_act_delete.
     */
    public int getIconRes(Context context) {
        return ActionId.iconResMap.get(this.actionId, 0);
    }

    /**
     * Same lookup as getIconRes, but against the label table; for example 1016 yields
     * R.string.remove even though it shares the delete icon with 1005 and 1010.
     */
    public int getStringRes(Context context) {
        return ActionId.stringResMap.get(this.actionId, 0);
    }

    public ActionId(int actionId) {
        super();
        this.actionId = actionId;
    }

    /**
     * Two ActionId objects with the same id are equal regardless of identity; any other type, or
     * null, gives false.
     */
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null && obj instanceof ActionId && ((ActionId) obj).actionId == this.actionId) {
            equal = true;
        }
        return equal;
    }

    /**
     * Returns the id itself, which keeps hashCode consistent with equals.
     */
    public int hashCode() {
        return this.actionId;
    }

    static {
        // Keys run from 1000 to 1033, and several ids share one resource; for example 1015, 1022
        // and 1027 all use the pause icon.
        iconResMap.put(1000, R.drawable.ic_act_back);
        iconResMap.put(1001, R.drawable.ic_act_login);
        iconResMap.put(1002, R.drawable.ic_act_login);
        iconResMap.put(1003, 0);
        iconResMap.put(1004, R.drawable.ic_act_logout);
        iconResMap.put(1005, R.drawable.ic_act_delete);
        iconResMap.put(1006, R.drawable.ic_act_upload);
        iconResMap.put(1007, R.drawable.ic_act_settings);
        iconResMap.put(1008, R.drawable.ic_act_sync);
        iconResMap.put(1009, R.drawable.ic_act_file);
        iconResMap.put(1010, R.drawable.ic_act_delete);
        iconResMap.put(1011, R.drawable.ic_act_open);
        iconResMap.put(1012, R.drawable.ic_act_share);
        iconResMap.put(1013, R.drawable.ic_act_download);
        iconResMap.put(1014, R.drawable.ic_act_move);
        iconResMap.put(1015, R.drawable.ic_act_pause);
        iconResMap.put(1016, R.drawable.ic_act_delete);
        iconResMap.put(1017, R.drawable.ic_act_exit);
        iconResMap.put(1018, R.drawable.ic_act_generate_secret);
        iconResMap.put(1019, R.drawable.ic_act_cancel_secret);
        iconResMap.put(1020, R.drawable.ic_act_cancel);
        iconResMap.put(1021, R.drawable.ic_act_send);
        // SparseIntArray keeps its keys sorted, so these out-of-order puts (1027 before 1022 and
        // 1023) still give the same lookups.
        iconResMap.put(1027, R.drawable.ic_act_pause);
        iconResMap.put(1023, R.drawable.ic_act_start);
        iconResMap.put(1022, R.drawable.ic_act_pause);
        iconResMap.put(1024, R.drawable.ic_act_refresh);
        iconResMap.put(1025, R.drawable.ic_act_cancel);
        iconResMap.put(1026, R.drawable.ic_act_start);
        iconResMap.put(1028, R.drawable.ic_act_max);
        iconResMap.put(1029, R.drawable.ic_act_min);
        iconResMap.put(1030, R.drawable.ic_act_rotate_left);
        iconResMap.put(1031, R.drawable.ic_act_rotate_right);
        iconResMap.put(1032, R.drawable.ic_act_sign);
        iconResMap.put(1033, R.drawable.ic_act_start_4k);
        // Every id in the icon table also appears here, so each known id has a label even where
        // its icon is 0.
        stringResMap = new SparseIntArray();
        stringResMap.put(1000, R.string.back);
        stringResMap.put(1001, R.string.login);
        stringResMap.put(1002, R.string.enter);
        stringResMap.put(1003, R.string.regist);
        stringResMap.put(1004, R.string.logout);
        stringResMap.put(1005, R.string.delete);
        stringResMap.put(1006, R.string.upload);
        stringResMap.put(1007, R.string.system);
        stringResMap.put(1008, R.string.trans_manager);
        stringResMap.put(1009, R.string.file);
        stringResMap.put(1010, R.string.delete);
        stringResMap.put(1011, R.string.open);
        stringResMap.put(1012, R.string.share);
        stringResMap.put(1013, R.string.download);
        stringResMap.put(1014, R.string.move_to);
        stringResMap.put(1015, R.string.pause);
        stringResMap.put(1016, R.string.remove);
        stringResMap.put(1017, R.string.exit);
        stringResMap.put(1018, R.string.generate_secret);
        stringResMap.put(1019, R.string.cancel_secret);
        stringResMap.put(1020, R.string.cancel);
        stringResMap.put(1021, R.string.send_to);
        stringResMap.put(1027, R.string.stop);
        stringResMap.put(1023, R.string.start);
        stringResMap.put(1022, R.string.stop);
        stringResMap.put(1024, R.string.refresh);
        stringResMap.put(1025, R.string.remove_all_task);
        stringResMap.put(1026, R.string.slide_show);
        stringResMap.put(1028, R.string.max_mode);
        stringResMap.put(1029, R.string.min_mode);
        stringResMap.put(1030, R.string.rotate_left);
        stringResMap.put(1031, R.string.rotate_right);
        stringResMap.put(1032, R.string.signin);
        stringResMap.put(1033, R.string.view_4k);
    }
}

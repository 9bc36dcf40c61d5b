/*
 * Supplies fixed strings for event names, counters, statuses and operations, and builds reports of
 * type event from an account, a name and optional extra strings. Each report captures the network
 * type and the time, in whole seconds, at the moment it is constructed, and it is always sent with
 * the direct flag alone.
 */
package cn.sybedor.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sybedor.android.log.AbsReport;

public class EventReport extends AbsReport {
	public static final String EVENT_QRCODE_LOGIN = "qrcode_login";
	public static final String EVENT_GUIDE_LOGIN = "guide_login";
	public static final String EVENT_PASSWORD_LOGIN = "password_login";
	public static final String EVENT_PHOTO_HEIGHT_QUALITY = "photo_height_quality";
	public static final String EVENT_NEW_PHOTO_PROMPT = "new_photo_prompt";
	public static final String EVENT_RECEIVE_PUSH = "receive_push";
	public static final String EVENT_CHECK_UPDATE = "check_update";
	public static final String EVENT_ACCOUNT_SWITCH = "account_switch";
	public static final String EVENT_ACCOUNT_INFO = "account_info";
	public static final String EVENT_ACCOUNT_LOGOUT = "account_logout";
	public static final String EVENT_ABOUT = "about";
	public static final String EVENT_BROWSE_LOCAL_ALBUM = "browse_local_album";
	public static final String EVENT_BROWSE_CLOUD_ALBUM = "browse_cloud_album";
	public static final String EVENT_BROWSE_SAMPLE_ALBUM = "browse_sample_album";
	public static final String EVENT_PHOTO_MENU = "photo_menu";
	
	public static final String COUNT_LOGIN = "login_count";
	public static final String COUNT_PHOTO_BROWSE = "photo_browse_count";

	public static final String STATUS_ON = "on";
	
	public static final String STATUS_OFF = "off";
	
	public static final String STATUS_SUCCESS = "success";
	public static final String STATUS_FAIL = "fail";
	
	public static final String OPERATION_FULL_SCREEN = "full_screen";
	public static final String OPERATION_CANCEL = "cancel";
	public static final String OPERATION_OK = "ok";
	public static final String OPERATION_FULL_PHOTO = "full_photo";
	public static final String OPERATION_PLAY = "play";
	public static final String OPERATION_STOP = "stop";
	public static final String OPERATION_BACK = "back";
	public static final String OPERATION_ROTATE_LEFT = "rotate_left";
	public static final String OPERATION_ROTATE_RIGHT = "rotate_right";
	
	private static final String TYPE = "event";
	private static final String KEY_TIME = "t";

	/**
	 * Both fields are set once in the constructor and written out by getValue.
	 */
	private String net;
	private long time;

	public EventReport(Context context, String account, String name, String... extra) {
		super(TYPE);
		setBasicAttr(account, name, extra);

		// Seconds since the epoch, taken at construction rather than at send time; for example,
		// 1700000000123 ms becomes 1700000000.
		time = System.currentTimeMillis() / 1000L;
		// Uses the inherited getNetType; because the value is fixed here, a report sent later
		// still shows the network type at creation.
		net = getNetType(context);
	}

	@Override
	protected int getSendFlag() {
		// Unlike the other report types, event reports never add FLAG_TCP_PENDING.
		return FLAG_TCP_DIRECT;
	}

	@Override
	protected JSONObject getValue() throws JSONException {
		JSONObject obj = new JSONObject();
		// put, unlike putOpt, removes the net key when the value is null; the time goes under the
		// short key t.
		obj.put("net", net);
		obj.put(KEY_TIME, time);
		return obj;
	}
}

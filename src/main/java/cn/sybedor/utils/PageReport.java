/*
 * Builds page show and hide reports of type page, with the state under st and the creation time in
 * seconds under t, always sent with only the pending flag.
 */
package cn.sybedor.utils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sybedor.android.log.AbsReport;

public class PageReport extends AbsReport {
	public static final String STATE_SHOW = "show";
	public static final String STATE_HIDE = "hide";

	private static final String TYPE = "page";
    private static final String KEY_TIME = "t";
    private static final String KEY_STATE = "st";
	
	private String state;
	private long time;

	public PageReport(String account, String name, String state, String... extra) {
		super(TYPE);
		setBasicAttr(account, name, extra);
		this.state = state;
		time = System.currentTimeMillis() / 1000L;
	}
	
	@Override
	protected int getSendFlag() {
		return FLAG_TCP_PENDING;
	}

	@Override
	protected JSONObject getValue() throws JSONException {
		JSONObject obj = new JSONObject();
		// put drops the st key when state is null.
		obj.put(KEY_STATE, state);
		obj.put(KEY_TIME, time);
		return obj;
	}
}

/*
 * Builds app lifecycle and account reports of type appinfo on top of AbsReport. The report name
 * decides how it is sent: init, update, start, exit, login and register get the direct flag
 * combined with the pending flag, and all other names get only the pending flag. The value carries
 * the old version and the account type when they are set.
 */
package cn.sybedor.utils;

import android.content.Context;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sybedor.android.log.AbsReport;

public class AppInfoReport extends AbsReport {
	public static final String TYPE_QQ = "[qq]";
	public static final String TYPE_WEIBO = "[sina]";
	public static final String TYPE_XIAOMI = "[xiaomi]";
	public static final String TYPE_EMAIL = "email";
	public static final String TYPE_PHONE = "phone";

	public static final String NAME_INIT = "init";
	public static final String NAME_VER_CHANGE = "update";
	public static final String NAME_START = "start";
	public static final String NAME_EXIT = "exit";

	public static final String NAME_LOGIN = "login";
	public static final String NAME_REGISTER = "register";

	public static final String NAME_SHOW = "show";
	public static final String NAME_HIDE = "hide";

	/**
	 * Names sent with the direct flag. show and hide are not in it, so those reports get only
	 * FLAG_TCP_PENDING.
	 */
	private static final HashSet sDirectNames = new HashSet();
	static {
		sDirectNames.add(NAME_INIT);
		sDirectNames.add(NAME_VER_CHANGE);
		sDirectNames.add(NAME_START);
		sDirectNames.add(NAME_EXIT);


		sDirectNames.add(NAME_LOGIN);
		sDirectNames.add(NAME_REGISTER);
	}
	
	private static final String TYPE = "appinfo";

    private static final String KEY_OLDVER = "oldver";
    private static final String KEY_ACCOUNT_TYPE = "accounttype";
    
	private String oldVer;
	private String accountType;
	
	private Long uid;

	public AppInfoReport(Context context, String account, String name) {
		super(TYPE);
		// The account and the name are stored through setBasicAttr; the context argument is not
		// read here.
		setBasicAttr(account, name);
	}

	@Override
	protected int getSendFlag() {
		// Bitwise OR sets both flags at once, so a start report carries both bits.
		return sDirectNames.contains(getName()) ? FLAG_TCP_DIRECT | FLAG_TCP_PENDING : FLAG_TCP_PENDING;
	}
	
	@Override
	public String getUid(Context context, String uid) {
		// A positive uid from setAccountType overrides the base lookup; a null, zero or negative
		// uid falls back to the base class.
		if (this.uid != null && this.uid > 0) {
			return String.valueOf(this.uid);
		}
		return super.getUid(context, uid);
	}

	@Override
	protected JSONObject getValue() throws JSONException {
		JSONObject ret = new JSONObject();
		// putOpt skips null values, so unset fields are left out of the JSON instead of being
		// written as null.
		ret.putOpt(KEY_OLDVER, oldVer);
        ret.putOpt(KEY_ACCOUNT_TYPE, accountType);
		return ret;
	}
	
	/**
	 * Returns this so calls can chain, e.g. new AppInfoReport(c, a,
	 * NAME_LOGIN).setAccountType(uid, TYPE_QQ).setOldVersion(v).
	 */
	public AppInfoReport setAccountType(Long uid, String accountType) {
		this.uid = uid;
		this.accountType = accountType;
		return this;
	}
	
	public AppInfoReport setOldVersion(String version) {
		oldVer = version;
		return this;
	}
}

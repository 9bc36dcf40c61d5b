/*
 * Wraps users rows. getUsers reads the matching rows into objects, setToken stages a new token
 * with its time, and getSession turns a stored token into the app's session through ConfigFactory.
 * As with every KssRow, nothing reaches the table until commitChange.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.sybedor.android.sdk.oauth.OAuthKeyPair;
import cn.sybedor.android.sdk.oauth.OAuthSession;
import cn.sybedor.android.service.ConfigFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the users table: an account, its session token and its profile. Changes are kept
 * until commitChange writes them.
 */
public class KssUser extends KssRow {

    public KssUser(String account) {
        super("users");
        // A user built from an account alone is unsaved, so committing it inserts a new row.
        changes.put("account", account);
    }

    private KssUser(Cursor cursor) {
        super("users", cursor);
    }

    private static Uri uri() {
        return KssProvider.getUri("users");
    }

    /**
     * The stored users that match the selection (all for null), oldest first.
     */
    public static List<KssUser> getUsers(ContentResolver resolver, String selection, String[] args) {
        List<KssUser> users = new ArrayList<KssUser>();
        // Ordered by _id, so the earliest stored row comes first.
        Cursor cursor = resolver.query(uri(), null, selection, args, "_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                users.add(new KssUser(cursor));
            }
            cursor.close();
        }
        return users;
    }

    /**
     * The stored user of that account, or null.
     */
    public static KssUser getUser(ContentResolver resolver, String account) {
        List<KssUser> users = getUsers(resolver, "account=?", new String[] {account});
        // account is unique in the table, so there is at most one match.
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * A new session token, dated now.
     */
    public void setToken(String token, String secret) {
        changes.put("token", token);
        changes.put("secret", secret);
        // token_time is in milliseconds since the epoch.
        changes.put("token_time", System.currentTimeMillis());
    }

    public void delete(ContentResolver resolver) {
        // Deletes by account, so even an unsaved user whose account is stored removes that row.
        resolver.delete(uri(), "account=?", new String[] {getString("account")});
    }

    /**
     * The app's session holding this user's token, or null when the user is signed out.
     */
    public OAuthSession getSession(Context context) {
        String token = getString("token");
        if (token == null) {
            return null;
        }
        // Starts from the Config's empty session and adds the key pair; the cast needs the app's
        // Config to produce OAuth sessions.
        OAuthSession session = (OAuthSession) ConfigFactory.getConfig(context).generateEmptySession();
        session.setKeyPair(new OAuthKeyPair(token, getString("secret")));
        return session;
    }
}

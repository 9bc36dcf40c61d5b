/*
 * Stand-in for the maker's cloud SDK (not served): the cloud is a folder on this machine, named
 * by the system property cloud.dir (default ~/cloud-photo). See README.md, "The cloud folder".
 */
package cn.sybedor.android.sdk;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.UUID;

import cn.sybedor.android.sdk.oauth.AccessToken;

/**
 * Paths and plain file reads and writes in the cloud folder.
 */
public final class CloudFolder {

    public static File root() {
        return new File(System.getProperty("cloud.dir", System.getProperty("user.home") + "/cloud-photo"));
    }

    /**
     * An account's folder: account.properties, sessions/ and files/.
     */
    public static File account(String account) {
        return new File(root(), account);
    }

    public static Properties properties(File file) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            // no such file: no properties
        }
        return properties;
    }

    /**
     * The file's text, trimmed, or null when it can't be read.
     */
    public static String read(File file) {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, "UTF-8").trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens a session for account: a file sessions/<token> that holds its secret. Deleting the
     * file expires the session.
     */
    public static AccessToken openSession(String account) throws IOException {
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        write(new File(account(account), "sessions/" + token.getToken()), token.getSecret());
        return token;
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}

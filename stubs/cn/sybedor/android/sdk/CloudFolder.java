/*
 * Stand-in for the maker's cloud SDK (not served): the cloud is a folder on this machine, named
 * by the system property cloud.dir (default ~/cloud-photo). See README.md, "The cloud folder".
 */
package cn.sybedor.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.model.FileSyncInfo;
import cn.sybedor.android.sdk.model.SybedorFile;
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

    /**
     * The file or folder at path ("/" or e.g. "/Camera") below root, with a folder's children;
     * null when there is none.
     */
    public static SybedorFile metadata(File root, String path) {
        File file = new File(root, path);
        if (!file.exists()) {
            return null;
        }
        SybedorFile entry = entry(file, path);
        if (entry.folder) {
            entry.children = new ArrayList<SybedorFile>();
            for (File child : file.listFiles()) {
                entry.children.add(entry(child, (path.endsWith("/") ? path : path + "/") + child.getName()));
            }
        }
        return entry;
    }

    private static SybedorFile entry(File file, String path) {
        SybedorFile entry = new SybedorFile();
        entry.path = path;
        entry.name = file.getName();
        entry.folder = file.isDirectory();
        entry.create_time = file.lastModified() / 1000;
        if (!entry.folder) {
            entry.size = file.length();
            entry.sha1 = sha1(file);
        }
        return entry;
    }

    /**
     * The file's SHA-1 in lowercase hex, or null when it can't be read.
     */
    public static String sha1(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return sha1(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String sha1(InputStream in) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /**
     * The state of the tree under root as a cursor, whose listing ("type size time path" a line)
     * is kept in the folder cursors for a later diff.
     */
    public static String cursor(File root, File cursors) throws IOException {
        StringBuilder listing = new StringBuilder();
        list(root, "", listing);
        String cursor = sha1(new ByteArrayInputStream(listing.toString().getBytes("UTF-8"))).substring(0, 16);
        File kept = new File(cursors, cursor);
        if (!kept.exists()) {
            write(kept, listing.toString());
        }
        return cursor;
    }

    /**
     * An account's cursors now, by CursorType name: of its files/ and of its shared/ folder.
     */
    public static Properties cursors(File home) throws IOException {
        Properties cursors = new Properties();
        cursors.setProperty("file", cursor(new File(home, "files"), new File(home, "cursors")));
        cursors.setProperty("share", cursor(new File(home, "shared"), new File(home, "cursors")));
        return cursors;
    }

    public static void write(File file, Properties properties) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }

    /**
     * A cursor's listing by path.
     */
    private static Map<String, String> lines(String listing) {
        Map<String, String> lines = new LinkedHashMap<String, String>();
        for (String line : listing.split("\n")) {
            if (!line.isEmpty()) {
                lines.put(line.substring(line.indexOf(' ', line.indexOf(' ', 2) + 1) + 1), line);
            }
        }
        return lines;
    }

    private static void list(File folder, String path, StringBuilder listing) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            listing.append(child.isDirectory() ? "D 0 " : "F " + child.length() + " ").append(child.lastModified())
                    .append(' ').append(path).append('/').append(child.getName()).append('\n');
            if (child.isDirectory()) {
                list(child, path + "/" + child.getName(), listing);
            }
        }
    }

    /**
     * The tree under root's cursor now and, since the cursor since (none: nothing), its entries
     * that are new or changed, and those deleted.
     */
    public static FileSyncInfo diff(File root, File cursors, String since) throws IOException {
        FileSyncInfo info = new FileSyncInfo();
        info.cursor = cursor(root, cursors);
        info.syncInfo = new ArrayList<SybedorFile>();
        if (since == null) {
            return info;
        }
        String old = read(new File(cursors, since));
        if (old == null) {
            throw new ServerException(400, 400000, "Unknown cursor " + since);
        }
        Map<String, String> before = lines(old);
        for (Map.Entry<String, String> now : lines(read(new File(cursors, info.cursor))).entrySet()) {
            if (!now.getValue().equals(before.remove(now.getKey()))) {
                info.syncInfo.add(entry(new File(root, now.getKey()), now.getKey()));
            }
        }
        for (Map.Entry<String, String> gone : before.entrySet()) {
            SybedorFile entry = new SybedorFile();
            entry.path = gone.getKey();
            entry.name = new File(gone.getKey()).getName();
            entry.folder = gone.getValue().startsWith("D");
            entry.is_deleted = true;
            info.syncInfo.add(entry);
        }
        return info;
    }

    /**
     * Writes the image file, scaled down to fit within width x height, to out as a JPEG.
     */
    public static void thumbnail(File file, int width, int height, File out) throws IOException {
        Bitmap image;
        try (InputStream in = new FileInputStream(file)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Not an image: " + file);
        }
        float scale = Math.min(1f, Math.min((float) width / image.getWidth(), (float) height / image.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
        try (OutputStream o = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }
}

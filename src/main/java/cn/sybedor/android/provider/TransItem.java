/*
 * Wraps one trans_items row. The constructor stages a new waiting transfer with no parent, and the
 * setters stage progress, result and type changes for commitChange to write.
 */
package cn.sybedor.android.provider;

/**
 * A row of the trans_items table: one upload or download of an account's file or folder, of a
 * category (2000001 for backups). An upload sends local into the cloud folder remote; a download
 * fetches the cloud entry remote into the folder local; name is the entry's name either way. rid
 * is the id of the transfer whose folder it belongs to, or -1. state: 4000 waiting, 4003 done,
 * 4004 failed with error; cur_size of total_size is its progress.
 */
public class TransItem extends KssRow {

    public TransItem(String account, int category, boolean upload, String local, String remote, String name) {
        super("trans_items");
        changes.put("account", account);
        changes.put("category", category);
        changes.put("upload", upload ? 1 : 0);
        changes.put("local", local);
        changes.put("remote", remote);
        changes.put("name", name);
        // rid and state are staged here, so they read back correctly before the first commit even
        // though the table has the same defaults.
        changes.put("rid", -1);
        changes.put("state", 4000);
    }

    public int getId() {
        // _id exists only once the item has been committed or read from the table; before that
        // this returns 0.
        return getInt("_id");
    }

    public int getRid() {
        return getInt("rid");
    }

    public String getAccount() {
        return getString("account");
    }

    public boolean isUpload() {
        return getInt("upload") != 0;
    }

    public String getLocal() {
        return getString("local");
    }

    public String getRemote() {
        return getString("remote");
    }

    public String getName() {
        return getString("name");
    }

    public boolean isFile() {
        // An item built by the constructor reads as not a file until setFileType runs, because the
        // table's default of 1 shows only on a row read back from the table.
        return getInt("is_file") != 0;
    }

    public void setFileType(boolean isFile) {
        changes.put("is_file", isFile ? 1 : 0);
    }

    public long getTotalSize() {
        return getLong("total_size");
    }

    public void setTotalSize(long size) {
        setLong("total_size", size);
    }

    public void setCurSize(long size) {
        setLong("cur_size", size);
    }

    public void setSha1(String sha1) {
        setString("sha1", sha1);
    }

    public void setState(int state) {
        setInt("state", state);
    }

    public void setError(int error) {
        setInt("error", error);
    }

    public void setFinishTime(long time) {
        setLong("finish_time", time);
    }
}

/*
 * Parcelable record of one folder from the old backup settings, sent as four fields in a fixed
 * order. Equality and hash use only the path, so entries for one path with different names or
 * flags count as one in sets and lookups; a null path hashes to 0 and equals another null path.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A backup folder as the old backup settings (BackupConfig) keep it: its path, its name, whether
 * it is on, and whether the user chose it. Two are equal when their paths are.
 */
public class BackupInfo implements Parcelable {
    public String path;
    public String name;
    public boolean enabled;
    public boolean custom;

    @Override
    public boolean equals(Object o) {
        return o instanceof BackupInfo && TextUtils.equals(path, ((BackupInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel; booleans travel as the ints 1 or 0.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(custom ? 1 : 0);
    }

    public static final Creator<BackupInfo> CREATOR = new Creator<BackupInfo>() {
        @Override
        public BackupInfo createFromParcel(Parcel in) {
            BackupInfo info = new BackupInfo();
            info.path = in.readString();
            info.name = in.readString();
            info.enabled = in.readInt() != 0;
            info.custom = in.readInt() != 0;
            return info;
        }

        @Override
        public BackupInfo[] newArray(int size) {
            return new BackupInfo[size];
        }
    };
}

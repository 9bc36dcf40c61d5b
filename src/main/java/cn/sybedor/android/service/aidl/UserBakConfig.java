/*
 * Wraps a Bundle holding one account's backup settings under fixed keys, so the config crosses the
 * service boundary as that bundle and every getter reads it live. A config is built from a bundle
 * or converted from the old BackupConfig, edited through the setters and the list from
 * getBakInfos, and stored by save through BakConfigManager. Path checks count a path as inside a
 * folder when it equals the folder or starts with the folder plus a slash.
 */
package cn.sybedor.android.service.aidl;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.sybedor.android.R;
import cn.sybedor.android.service.impl.backup.BackupConfig;
import cn.sybedor.android.service.impl.backup.BakConfigManager;
import cn.sybedor.android.utils.SystemUtils;

import java.util.ArrayList;

/**
 * An account's backup settings, kept as a bundle: whether backup is on, whether it waits for
 * Wi-Fi, and its folders (BakInfo). Off and Wi-Fi only unless set.
 */
public class UserBakConfig implements Parcelable {
    private final Bundle data;

    public UserBakConfig(Bundle data) {
        this.data = data;
    }

    /**
     * The settings that the old BackupConfig keeps; its known folders other than sound
     * recordings are photo folders.
     */
    public UserBakConfig(BackupConfig old) {
        this(new Bundle());
        setAccount(old.getAccount());
        setEnabled(old.isEnabled());
        setOnlyWifi(old.isOnlyWifi());
        // The sound folder is recognised by comparing names with the folder_sound string resource;
        // a custom folder is never a photo folder.
        String sound = SystemUtils.getContext().getString(R.string.folder_sound);
        for (BackupInfo oldInfo : old.getBackupInfos()) {
            BakInfo info = new BakInfo();
            // The old entry's name and custom flag are not carried over, and remotePath stays
            // null.
            info.localPath = oldInfo.path;
            info.enabled = oldInfo.enabled;
            info.photo = !oldInfo.custom && !sound.equals(oldInfo.name);
            getBakInfos().add(info);
        }
    }

    public Bundle toBundle() {
        return data;
    }

    public String getAccount() {
        return data.getString("extra_account");
    }

    public void setAccount(String account) {
        data.putString("extra_account", account);
    }

    public boolean isEnabled() {
        return data.getBoolean("extra_enable", false);
    }

    public void setEnabled(boolean enabled) {
        data.putBoolean("extra_enable", enabled);
    }

    public boolean isOnlyWifi() {
        return data.getBoolean("extra_only_wifi", true);
    }

    public void setOnlyWifi(boolean onlyWifi) {
        data.putBoolean("extra_only_wifi", onlyWifi);
    }

    /**
     * The folders, a list that save stores with its changes.
     */
    public ArrayList<BakInfo> getBakInfos() {
        // The list is created and put in the bundle on first use, so adds to the returned list
        // land in the stored one.
        ArrayList<BakInfo> infos = data.getParcelableArrayList("extra_info");
        if (infos == null) {
            infos = new ArrayList<BakInfo>();
            data.putParcelableArrayList("extra_info", infos);
        }
        return infos;
    }

    /**
     * The folder that path is, or lies in; null for none.
     */
    public BakInfo findBakInfo(String path) {
        // The first match in list order wins, so with nested folders the earlier entry is
        // returned.
        for (BakInfo info : getBakInfos()) {
            if (contains(info.localPath, path)) {
                return info;
            }
        }
        return null;
    }

    public boolean isBackupPath(String path) {
        return findBakInfo(path) != null;
    }

    /**
     * Whether the folder at path is, holds or lies in one of the folders.
     */
    public boolean isConflicted(String path) {
        for (BakInfo info : getBakInfos()) {
            // Checks both directions: /a/b conflicts with a stored /a and with a stored /a/b/c.
            if (contains(info.localPath, path) || contains(path, info.localPath)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String folder, String path) {
        // The added slash keeps /sdcard/DCIM2 from counting as inside /sdcard/DCIM; a folder that
        // already ends in a slash is used as it is. Neither argument may be null.
        return path.equals(folder) || path.startsWith(folder.endsWith("/") ? folder : folder + "/");
    }

    public void save(Context context) {
        // Stored under getAccount(), so the account must be set before saving.
        BakConfigManager.getInstance(context).saveUserConfig(getAccount(), this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    public static final Creator<UserBakConfig> CREATOR = new Creator<UserBakConfig>() {
        @Override
        public UserBakConfig createFromParcel(Parcel in) {
            // The class loader lets the bundle rebuild its BakInfo list when it is read.
            return new UserBakConfig(in.readBundle(UserBakConfig.class.getClassLoader()));
        }

        @Override
        public UserBakConfig[] newArray(int size) {
            return new UserBakConfig[size];
        }
    };
}

/*
 * Immutable Parcelable snapshot of an account's profile and space, which KscAccountService builds
 * from the stored user row. The space values are longs in whatever unit the cloud reports, and
 * nothing here checks used space against total space.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account's profile and space, as the cloud reports them.
 */
public class UserInfo implements Parcelable {
    private final String account;
    private final String name;
    private final String email;
    private final String phone;
    private final long usedSpace;
    private final long totalSpace;

    public UserInfo(String account, String name, String email, String phone, long usedSpace, long totalSpace) {
        this.account = account;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.usedSpace = usedSpace;
        this.totalSpace = totalSpace;
    }

    public String getAccount() {
        return account;
    }

    /**
     * The user's name, or the account where the user has none.
     */
    public String getDisplayName() {
        // A null or empty name falls back to the account: name "" with account "user1" gives
        // "user1".
        return name == null || name.isEmpty() ? account : name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel: four strings, then used space and total space.
        dest.writeString(account);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeLong(usedSpace);
        dest.writeLong(totalSpace);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read lands in the constructor slot
            // matching its write order.
            return new UserInfo(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readLong(), in.readLong());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}

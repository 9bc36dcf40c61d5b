package cn.sybedor.android.service.aidl;

import android.os.Bundle;

/**
 * An account's backup settings, kept as a bundle.
 */
public class UserBakConfig {
    private final Bundle data;

    public UserBakConfig(Bundle data) {
        this.data = data;
    }

    public Bundle toBundle() {
        return data;
    }
}

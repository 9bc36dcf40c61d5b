package cn.sybedor.android.service.aidl;

import cn.sybedor.android.service.aidl.BakInfo;
import cn.sybedor.android.service.aidl.UserBakConfig;

interface IBackupService {
    UserBakConfig getUserConfig(String account);
    void insert(String account, in BakInfo bakInfo);
    void remove(String account, in BakInfo bakInfo);
    void update(String account, in BakInfo bakInfo);
    void setEnabled(String account, boolean enabled);
    void setOnlyWifi(String account, boolean enabled);
}

package cn.sybedor.android.service.aidl;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IAccountListener;
import cn.sybedor.android.service.aidl.IAuthExpiredListener;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.service.aidl.UserInfo;

interface IAccountService {
    void login(String account, String password, boolean setCurrent, ICallback callback);
    void loginByToken(String account, String token, String secret, ICallback callback);
    void logout(String account, ICallback callback);
    void delete(String account, ICallback callback);
    String getCurrentAccount();
    void setCurrentAccount(String account);
    boolean isLogined(String account, boolean checkExpired);
    Result getAccountList();
    UserInfo getUserInfo(String account);
    void updateUserInfo(String account, ICallback callback);
    void registAccountListener(IAccountListener listener);
    void registAuthExpiredListener(IAuthExpiredListener listener);
}

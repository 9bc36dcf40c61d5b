package cn.sybedor.android.service.aidl;

interface IAuthExpiredListener {
    void onAuthExpired(String account);
    void onAuthFailed(String account);
}

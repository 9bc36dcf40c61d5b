package cn.sybedor.android.service.aidl;

interface IAccountListener {
    void onCurrentAccountChanged(String oldAccount, String account);
    void onLogined(String account);
    void onLogout(String account);
    void onDeleteAccount(String account);
}

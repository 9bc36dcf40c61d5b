/*
 * Turns an account name into a label for display by asking the account service, reached through
 * ServiceManager, for the user's display name.
 */
package cn.sybedor.utils;

import android.os.RemoteException;

import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.UserInfo;

public class AccountNameUtils {
    
    public static String getDisplayName(ServiceManager serviceManager,
            String accountName) {
        if (accountName == null) {
            return null;
        } 
        
        // Returns null when the service manager or the account service is missing or the remote
        // call fails. It returns the raw name when the service is reachable but knows no such
        // user.
        if (serviceManager != null) {
            IAccountService accountService = serviceManager
                    .getService(IAccountService.class);
            if (accountService != null) {
                try {
                    UserInfo user = accountService.getUserInfo(accountName);
                    if (user != null) {
                        return user.getDisplayName();
                    }
                    // Only QR-login names are rewritten: the tag is replaced by a fixed Chinese
                    // label and the rest of the name is kept.
                    if (isQrLoginName(accountName)) {
                        accountName = accountName.replace(
                                "[qrcode_login]", "二维码登录用户");
                    }
                    return accountName;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return null;
    }
    
    /**
     * Null-safe; true only for names that begin with the exact tag, matched case-sensitively.
     */
    public static boolean isQrLoginName(String accountName) {
        return accountName == null ? false : accountName
                .startsWith("[qrcode_login]");
    }
}

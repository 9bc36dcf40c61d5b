/*
 * Classifies account names by regular expression as e-mail addresses or as 11-digit numbers
 * starting with 1; null is neither.
 */
package cn.sybedor.android.utils;

import java.util.regex.Pattern;

public final class AccountChecker {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmail(String account) {
        return account != null && EMAIL.matcher(account).matches();
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String account) {
        return account != null && PHONE.matcher(account).matches();
    }
}

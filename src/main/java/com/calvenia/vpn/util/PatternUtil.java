/*
 * Checks a password against one rule, 6 to 20 ASCII letters or digits, and returns false for null
 * instead of throwing.
 */
package com.calvenia.vpn.util;

import java.util.regex.Pattern;

/**
 * The password rule of the login, register, set, change and forget-password screens: 6 to 20
 * letters or digits.
 */
public final class PatternUtil {

    public static final Pattern PATTERN = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    public static boolean isValid(String password) {
        return password != null && PATTERN.matcher(password).matches();
    }
}

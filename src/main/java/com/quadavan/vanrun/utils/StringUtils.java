/*
 * Tests whether a string is an email address using Android's built-in pattern; null gives false.
 */
package com.quadavan.vanrun.utils;

import android.util.Patterns;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

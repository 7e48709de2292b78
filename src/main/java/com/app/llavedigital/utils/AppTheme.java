/*
 * Holds the theme choice for the whole process in a static field, starting at THEME_OIION, and
 * offers two checks against it.
 */
package com.app.llavedigital.utils;

public class AppTheme {

    public static final int THEME_OIION = 0;
    public static final int THEME_KEYSECURE = 1;

    private static int currentTheme = THEME_OIION;

    public static int getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Any int is accepted; a value other than 0 or 1 makes both isKeySecure and isOiion return
     * false.
     */
    public static void setCurrentTheme(int theme) {
        currentTheme = theme;
    }

    public static boolean isKeySecure() {
        return currentTheme == THEME_KEYSECURE;
    }

    public static boolean isOiion() {
        return currentTheme == THEME_OIION;
    }
}

/*
 * Stores the session as a batch of SharedPreferences keys and separately writes the user's record
 * to a users table in a local SQLite file. createLoginSession sets every session key, the getters
 * read them back with false or empty-string defaults, and logout wipes the whole preferences file.
 * The database method opens the file, creates the table if needed, upserts one row and closes it
 * on every call, so no handle is kept between calls.
 */
package com.app.llavedigital.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the logged-in session in SharedPreferences and the user's row in a local SQLite table.
 */
public class SessionManager {

    private static final String PREF_NAME = "LlaveDigitalSession";
    private static final String DB_NAME = "llavedigital.db";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_REMEMBER_ME = "rememberMe";
    private static final String KEY_USER_MAIL = "userMail";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_FULL_NAME = "userFullName";

    private final Context context;
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        // The application context is stored instead of the caller's, so holding this object does
        // not keep an activity alive.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String mail, int userId, String token, String userName,
                                   String fullName, boolean rememberMe) {
        // All fields go through one editor and a single apply, so they change together in memory
        // and are written to disk in the background.
        prefs.edit()
                .putBoolean(KEY_IS_LOGGED_IN, true)
                .putBoolean(KEY_REMEMBER_ME, rememberMe)
                .putString(KEY_USER_MAIL, mail)
                .putString(KEY_USER_ID, String.valueOf(userId))
                .putString(KEY_TOKEN, token)
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_USER_FULL_NAME, fullName)
                .apply();
    }

    public boolean isLoggedIn() { return prefs.getBoolean(KEY_IS_LOGGED_IN, false); }
    public boolean isRememberMe() { return prefs.getBoolean(KEY_REMEMBER_ME, false); }
    public String getUserMail() { return prefs.getString(KEY_USER_MAIL, ""); }
    public String getUserId() { return prefs.getString(KEY_USER_ID, ""); }
    public String getUserName() { return prefs.getString(KEY_USER_NAME, ""); }
    public String getUserFullName() { return prefs.getString(KEY_USER_FULL_NAME, ""); }

    public void logout() {
        // clear removes every key in this preferences file, including rememberMe, so isLoggedIn
        // reads false afterwards. The SQLite row is left in place.
        prefs.edit().clear().apply();
    }

    /**
     * Inserts or replaces the user's row; every value goes in as a parameter.
     */
    public void saveUserToLocalDB(int id, int idAdministrador, String nombres, String apellidos,
                                  String mail, String pass, int temp, String token,
                                  String createdAt, String updatedAt) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        try {
            // Creating the table on each call lets the first save work on a fresh install. On
            // later calls this statement does nothing.
            db.execSQL("CREATE TABLE IF NOT EXISTS users (id INTEGER PRIMARY KEY, id_administrador INTEGER, "
                    + "nombres TEXT, apellidos TEXT, mail TEXT, pass TEXT, temp INTEGER, token TEXT, "
                    + "created_at TEXT, updated_at TEXT)");
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("id_administrador", idAdministrador);
            values.put("nombres", nombres);
            values.put("apellidos", apellidos);
            values.put("mail", mail);
            values.put("pass", pass);
            values.put("temp", temp);
            values.put("token", token);
            values.put("created_at", createdAt);
            values.put("updated_at", updatedAt);
            // CONFLICT_REPLACE removes any row with the same id before inserting, so saving user 7
            // twice leaves one row holding the latest values.
            db.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            // Closing in finally releases the database even when the insert throws.
            db.close();
        }
    }
}

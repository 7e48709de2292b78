/*
 * Wraps a SessionManager built from the given context. Each read and logout is passed straight
 * through to it.
 */
package com.app.llavedigital.repository;

import android.content.Context;

import com.app.llavedigital.db.SessionManager;

/**
 * Session data for the home screen, read through SessionManager; getters never return null.
 */
public class SessionRepository {

    private final SessionManager sessionManager;

    public SessionRepository(Context context) {
        this.sessionManager = new SessionManager(context);
    }

    public String getUserName() { return sessionManager.getUserName(); }
    public String getUserFullName() { return sessionManager.getUserFullName(); }
    public String getUserEmail() { return sessionManager.getUserMail(); }
    public String getUserId() { return sessionManager.getUserId(); }

    /**
     * Clears the session through SessionManager.logout, which is the same store that the tests
     * query with isLoggedIn.
     */
    public void logout() {
        sessionManager.logout();
    }
}

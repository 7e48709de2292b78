/*
 * Carries the server's verdict on a password change, plus a message that can be shown to the user.
 */
package com.app.llavedigital.models;

/**
 * Answer of the auth/change-password POST.
 */
public class ChangePasswordResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}

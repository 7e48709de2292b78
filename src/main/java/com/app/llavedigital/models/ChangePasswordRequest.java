package com.app.llavedigital.models;

/**
 * Body of the auth/change-password POST; values are fixed by the constructor and have no setters.
 */
public class ChangePasswordRequest {
    private int userId;
    private String newPassword;

    public ChangePasswordRequest(int userId, String newPassword) {
        this.userId = userId;
        this.newPassword = newPassword;
    }

    public int getUserId() { return userId; }
    public String getNewPassword() { return newPassword; }
}

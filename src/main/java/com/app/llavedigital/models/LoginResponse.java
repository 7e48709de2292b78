/*
 * Carries the login verdict, a token and the user. requiresPasswordChange true is what sends a
 * temporary-password user to the change-password screen in ChangePasswordActivityTest.
 */
package com.app.llavedigital.models;

/**
 * Answer of the auth/login POST.
 */
public class LoginResponse {
    private boolean success;
    private String message;
    private String token;
    private boolean requiresPasswordChange;
    private User user;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public String getToken() { return token; }
    public boolean isRequiresPasswordChange() { return requiresPasswordChange; }
    public User getUser() { return user; }
}

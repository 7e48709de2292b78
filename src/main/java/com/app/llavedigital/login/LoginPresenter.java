/*
 * Validates login input, hands valid credentials to a LoginInteractor, and turns the interactor's
 * success, error and network callbacks into calls on the view. The view reference and the
 * isViewAttached flag are shared by every entry point and callback, and each one returns early
 * once the view is detached. The rememberPassword choice is stored in loginUser and only read
 * later in onLoginSuccess, so loginUser must run before that callback for the choice to reach
 * saveUserToLocal.
 */
package com.app.llavedigital.login;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;

import com.app.llavedigital.models.User;

public class LoginPresenter implements LoginContract.Presenter,
        LoginContract.Interactor.OnLoginFinishedListener {

    /**
     * Becomes null after detachView; every method that uses it checks isViewAttached() first.
     */
    private LoginContract.View view;
    private LoginContract.Interactor interactor;
    private boolean isViewAttached = false;
    /**
     * Defaults to false and is set only after loginUser's validation passes, so a failed
     * validation keeps the previous value.
     */
    private boolean rememberPassword;

    /**
     * Creating the presenter counts as attaching, so it is usable without a separate attachView
     * call.
     */
    public LoginPresenter(LoginContract.View view, Context context) {
        this.view = view;
        this.interactor = new LoginInteractor(context);
        this.isViewAttached = true;
    }

    @Override
    public void attachView(LoginContract.View view) {
        this.view = view;
        this.isViewAttached = true;
    }

    @Override
    public void detachView() {
        this.view = null;
        this.isViewAttached = false;
    }

    @Override
    public boolean isViewAttached() {
        // Both conditions are needed: attachView(null) sets the flag to true while leaving view
        // null, and this then returns false.
        return isViewAttached && view != null;
    }

    @Override
    public void loginUser(String email, String password, boolean rememberPassword) {
        if (!isViewAttached()) {
            return;
        }

        // Progress is shown before validation, so each failing branch below must hide it again
        // before reporting the error.
        view.showProgress();

        // A null email or password throws NullPointerException here because isEmpty is called
        // directly.
        if (email.isEmpty() || password.isEmpty()) {
            view.hideProgress();
            view.onValidationError("fields", "Todos los campos son obligatorios");
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.hideProgress();
            view.onValidationError("email", "Email inválido");
            return;
        }

        this.rememberPassword = rememberPassword;
        // Progress stays visible here; it is hidden by whichever of onLoginSuccess, onLoginError
        // or onNetworkError the interactor calls back.
        interactor.performLogin(email, password, this);
    }

    @Override
    public void validateCredentials(String email, String password) {
        if (!isViewAttached()) return;
        if (email.isEmpty()) {
            view.onValidationError("email", "Email es requerido");
            return;
        }
        if (password.isEmpty()) {
            view.onValidationError("password", "Contraseña es requerida");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.onValidationError("email", "Formato de email inválido");
        }
    }

    @Override
    public void checkSavedSession() {
        if (!isViewAttached()) {
            return;
        }

        interactor.checkStoredCredentials(new LoginContract.Interactor.OnStoredCredentialsListener() {
            @Override
            public void onCredentialsFound(String email, String password) {
                isViewAttached();
            }

            @Override
            public void onNoCredentialsFound() {
                // No hay credenciales guardadas
            }
        });
    }

    @Override
    public void logout() {
    }

    // Implementación de los callbacks del Interactor
    @Override
    public void onLoginSuccess(User user, String token, boolean requiresPasswordChange) {
        // If the view detached while the request was in flight, the whole result is dropped,
        // including the session save below.
        if (!isViewAttached()) return;

        // ✅ DEBUG: Ver valores exactos
        Log.d("LOGIN", "=== onLoginSuccess ===");
        Log.d("LOGIN", "requiresPasswordChange: " + requiresPasswordChange);
        Log.d("LOGIN", "token present: " + (token != null));
        Log.d("LOGIN", "user.id: " + (user != null ? user.getId() : "null"));

        view.hideProgress();

        // The password-change branch does not call saveUserToLocal, so no session is stored until
        // a later login takes the other branch.
        if (requiresPasswordChange) {
            Log.d("LOGIN", "🔴 Redirigiendo a ChangePasswordActivity");
            view.navigateToChangePassword(user);
        } else {
            Log.d("LOGIN", "🟢 Login normal, guardando sesión");
            interactor.saveUserToLocal(user, token, rememberPassword);
            view.navigateToMainActivity();
        }
    }

    @Override
    public void onLoginError(String error) {
        if (!isViewAttached()) return;
        view.hideProgress();
        // The interactor's text gets a fixed prefix, so "timeout" reaches the view as "Error de
        // login: timeout".
        view.onLoginError("Error de login: " + error);
    }

    @Override
    public void onNetworkError() {
        if (!isViewAttached()) return;
        view.hideProgress();
        view.onNetworkError();
    }
}

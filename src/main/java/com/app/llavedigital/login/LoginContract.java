/*
 * MVP contract for login. It declares the View the activity implements, the Interactor that does
 * network and storage work, and the Presenter between them. Interactor results come only through
 * listener callbacks. Login has three outcomes, success with a token and a password-change flag,
 * an error message or no network, and stored credentials are either found or absent.
 */
package com.app.llavedigital.login;

import com.app.llavedigital.models.User;

public interface LoginContract {

    // View Interface - Define cómo el Presenter se comunica con la Activity
    interface View {
        void showProgress();
        void hideProgress();
        void onLoginSuccess(String message, User user, String token);
        void onLoginError(String error);
        void onNetworkError();
        void onValidationError(String field, String error);
        void navigateToMainActivity();
        void navigateToChangePassword(User user);
    }

    // Interactor Interface - Define las operaciones de datos
    interface Interactor {
        /**
         * The result arrives later through exactly one of the listener's three methods.
         */
        void performLogin(String mail, String password, OnLoginFinishedListener listener);
        void saveUserToLocal(User user, String token, boolean rememberMe);
        void checkStoredCredentials(OnStoredCredentialsListener listener);

        interface OnLoginFinishedListener {
            /**
             * requiresPasswordChange comes from the server response and tells a first-time or
             * temporary login apart.
             */
            void onLoginSuccess(User user, String token, boolean requiresPasswordChange);
            void onLoginError(String error);
            void onNetworkError();
        }

        interface OnStoredCredentialsListener {
            /**
             * LoginInteractor passes an empty password here, so only the mail is restored.
             */
            void onCredentialsFound(String mail, String password);
            void onNoCredentialsFound();
        }
    }

    // Presenter Interface - Maneja la lógica de presentación
    interface Presenter {
        void attachView(View view);
        void detachView();
        void loginUser(String mail, String password, boolean rememberMe);
        void checkSavedSession();
        void validateCredentials(String mail, String password);
        void logout();
        boolean isViewAttached();
    }
}

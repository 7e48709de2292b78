/*
 * Data side of login: it checks connectivity, sends the credentials through Retrofit and maps each
 * outcome to one OnLoginFinishedListener callback. A logged-in user is saved through
 * SessionManager, first as a local user row and then as a session carrying the remember-me choice.
 * checkStoredCredentials reads the remember-me flag and mail back from the same SessionManager.
 * The network result is delivered asynchronously by enqueue.
 */
package com.app.llavedigital.login;

import android.content.Context;
import android.util.Log;

import com.app.llavedigital.db.SessionManager;
import com.app.llavedigital.models.LoginResponse;
import com.app.llavedigital.models.User;
import com.app.llavedigital.network.ApiClient;
import com.app.llavedigital.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginInteractor implements LoginContract.Interactor {

    private static final String TAG = "LoginInteractor";
    private SessionManager sessionManager;

    Context context;


    public LoginInteractor(Context context) {
        this.context = context;
        this.sessionManager = new SessionManager(context);
    }

    @Override
    public void performLogin(String mail, String password, OnLoginFinishedListener listener) {
        // Verificar conexión a internet
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // onNetworkError is used only for this pre-check; failures after the request goes out
            // arrive as onLoginError.
            listener.onNetworkError();
            return;
        }

        // Crear objeto User para la petición
        User user = new User(mail, password);

        // Realizar la llamada al API
        Call<LoginResponse> call = ApiClient.getApiService(context).loginUser(user);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // An HTTP success with a body still fails if the body's success flag is false; its
                // message is passed on.
                if (response.isSuccessful() && response.body() != null) {
                    LoginResponse loginResponse = response.body();

                    if (loginResponse.isSuccess()) {
                        // Login exitoso
                        User loggedUser = loginResponse.getUser();
                        String token = loginResponse.getToken();
                        boolean requiresPasswordChange = loginResponse.isRequiresPasswordChange();

                        listener.onLoginSuccess(loggedUser, token, requiresPasswordChange);
                    } else {
                        // Login fallido
                        listener.onLoginError(loginResponse.getMessage());
                    }
                } else {
                    // Error en la respuesta
                    String errorMessage = "Error de conexión";
                    try {
                        if (response.errorBody() != null) {
                            // The error body stream can be read only once, so the string is kept
                            // for both parse attempts.
                            String errorBody = response.errorBody().string();
                            // Intentar parsear el mensaje de error
                            try {
                                JSONObject errorJson = new JSONObject(errorBody);
                                if (errorJson.has("message")) {
                                    errorMessage = errorJson.getString("message");
                                } else {
                                    errorMessage = "Credenciales incorrectas";
                                }
                            } catch (JSONException e) {
                                // Si no es JSON, usar el string directamente
                                errorMessage = errorBody;
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error parsing error body", e);
                    }
                    listener.onLoginError(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.e(TAG, "Login API call failed", t);
                // Transport failures add the exception message to the text, which reads "null"
                // when the throwable has none.
                listener.onLoginError("Error de conexión: " + t.getMessage());
            }
        });
    }

    /**
     * Stores every user field, including the password and the token, then opens the session with
     * the remember-me choice.
     */
    @Override
    public void saveUserToLocal(User user, String token, boolean rememberMe) {
        // Guardar usuario en la base de datos local
        sessionManager.saveUserToLocalDB(
                user.getId(),
                user.getIdAdministrador(),
                user.getNombres(),
                user.getApellidos(),
                user.getMail(),
                user.getPass(),
                user.getTemp(),
                token,
                user.getCreatedAt(),
                user.getUpdatedAt()
        );

        // Crear sesión de usuario
        sessionManager.createLoginSession(
                user.getMail(),
                user.getId(),
                token,
                user.getNombres(),
                user.getFullName(),
                rememberMe
        );
    }

    @Override
    public void checkStoredCredentials(OnStoredCredentialsListener listener) {
        // A mail is reported only when remember-me is on and the stored mail is non-empty; the
        // password is always returned empty.
        if (sessionManager.isRememberMe()) {
            String email = sessionManager.getUserMail();
            if (!email.isEmpty()) {
                listener.onCredentialsFound(email, "");
                return;
            }
        }
        listener.onNoCredentialsFound();
    }
}

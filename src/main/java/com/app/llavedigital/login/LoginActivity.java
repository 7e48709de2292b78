/*
 * Login screen: it loads one of two layouts depending on AppTheme, binds the inputs and hands
 * credentials to LoginPresenter, which reports back through the LoginContract.View methods here.
 * On create it pads the root by system bar insets, builds the AlertManager, binds views, creates
 * the presenter with this activity as its view, adds listeners and only then asks for a saved
 * session. Progress locks the inputs. Errors appear as alerts or as inline field errors.
 * Navigation to home clears the task, while the password-change screen receives the user's id and
 * mail.
 */
package com.app.llavedigital.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.llavedigital.CahngePassword.ChangePasswordActivity;
import com.app.llavedigital.R;
import com.app.llavedigital.home.HomeActivity;
import com.app.llavedigital.models.User;
import com.app.llavedigital.utils.AlertManager;
import com.app.llavedigital.utils.AppTheme;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity extends AppCompatActivity implements LoginContract.View {

    private EditText etEmail, etPassword;
    private Button btnLogin;
    private ProgressBar progressBar;
    private TextInputLayout tilEmail, tilPassword;

    private LoginPresenter presenter;
    private AlertManager alertManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        if (AppTheme.isKeySecure()) {
            // Cargar layout key-secure
            setContentView(R.layout.login_keysecure);
        } else {
            // Cargar layout tradicional (por defecto)
            setContentView(R.layout.login_oiion);
        }


        // Both layouts need a view with id main for this inset listener.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        alertManager = new AlertManager(this);
        initViews();

        // Inicializar el Presenter y conectarlo con la View
        presenter = new LoginPresenter(this, this);

        // Listeners come after the presenter because the click handler uses it, and
        // checkSavedSession runs last so its callbacks find views and presenter ready.
        setupListeners();

        // Verificar sesión guardada
        presenter.checkSavedSession();
    }

    private void initViews() {
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        progressBar = findViewById(R.id.progressBar);
        tilEmail = findViewById(R.id.tilEmail);
        tilPassword = findViewById(R.id.tilPassword);

        // A layout without a progress bar gets a detached one, which is never added to the screen,
        // so showProgress and hideProgress change only the input states.
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            progressBar.setIndeterminate(true);
        }
    }

    private void setupListeners() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so spaces at either end of the password are removed
                // before sending.
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                // Each click makes both calls, validation first.
                presenter.validateCredentials(email, password);
                presenter.loginUser(email, password, true);
            }
        });

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus clears the field's error; the click listeners below also cover a field
                // that already has focus.
                if (hasFocus) {
                    tilEmail.setError(null);
                }
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tilPassword.setError(null);
                }
            }
        });

        etEmail.setOnClickListener(v -> tilEmail.setError(null));
        etPassword.setOnClickListener(v -> tilPassword.setError(null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any open alert and detaches this activity from the presenter when the screen is
        // destroyed.
        alertManager.hideAlert();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    // ========== Implementación de LoginContract.View ==========

    @Override
    public void showProgress() {
        // The inputs and button are disabled so nothing can be edited or resubmitted during the
        // request.
        progressBar.setVisibility(View.VISIBLE);
        btnLogin.setEnabled(false);
        etEmail.setEnabled(false);
        etPassword.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
        etEmail.setEnabled(true);
        etPassword.setEnabled(true);
    }

    @Override
    public void onLoginSuccess(String message, User user, String token) {
        // Only shows an alert; leaving the screen is done by navigateToMainActivity or
        // navigateToChangePassword.
        alertManager.showAlert(
                "Éxito",
                message,
                AlertManager.AlertType.SUCCESS
        );
    }

    @Override
    public void onLoginError(String error) {
        alertManager.showAlert(
                "Error de Login",
                error,
                AlertManager.AlertType.ERROR
        );
    }

    @Override
    public void onNetworkError() {
        alertManager.showAlert(
                "Sin Conexión",
                "Sin conexión a internet. Verifica tu conexión.",
                AlertManager.AlertType.ERROR
        );
    }

    @Override
    public void onValidationError(String field, String error) {
        // The keys are "email", "password" and "fields" (which marks both inputs). Any other key
        // shows a warning alert. Focus comes first: gaining it clears the field's error.
        switch (field) {
            case "email":
                etEmail.requestFocus();
                tilEmail.setError(error);
                break;
            case "password":
                etPassword.requestFocus();
                tilPassword.setError(error);
                break;
            case "fields":
                // Marks both inputs without moving focus.
                tilEmail.setError(error);
                tilPassword.setError(error);
                break;
            default:
                alertManager.showAlert(
                        "Validación",
                        error,
                        AlertManager.AlertType.WARNING
                );
                break;
        }
    }

    @Override
    public void navigateToMainActivity() {
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // The flags clear the back stack, so Back from home does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigateToChangePassword(User user) {
        Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
        // The extras go under the keys user_id and user_email; finish removes login from the
        // stack.
        intent.putExtra("user_id", user.getId());
        intent.putExtra("user_email", user.getMail());
        startActivity(intent);
        finish();
    }
}

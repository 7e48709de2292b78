/*
 * Collects a new password twice, checks it on the device, and sends it to the password-change
 * endpoint with the user id taken from the launching Intent. The layout is chosen from the app
 * theme before any view lookup, so both layouts need every id used below. A successful reply
 * starts a fresh login task and closes this screen. Any other outcome leaves the screen open,
 * shows an alert and enables the button again.
 */
package com.app.llavedigital.CahngePassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.llavedigital.R;
import com.app.llavedigital.login.LoginActivity;
import com.app.llavedigital.models.ChangePasswordRequest;
import com.app.llavedigital.models.ChangePasswordResponse;
import com.app.llavedigital.network.ApiClient;
import com.app.llavedigital.utils.AlertManager;
import com.app.llavedigital.utils.AppTheme;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks a user with a temporary password for a new one, then sends them back to log in with it.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Used by both the length check and the hint text, so they always show the same minimum. With
     * 6, a 5-character entry is rejected and a 6-character one passes.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    private EditText etNewPassword, etConfirmPassword;
    private TextInputLayout tilNewPassword, tilConfirmPassword;
    private Button btnChangePassword;
    private ProgressBar progressBar;
    private AlertManager alertManager;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The theme decides which of the two layouts is inflated, and the findViewById calls below
        // expect the same ids in both.
        if (AppTheme.isKeySecure()) {
            setContentView(R.layout.change_password_keysecure);
        } else {
            setContentView(R.layout.change_password_oiion);
        }

        // Edge-to-edge drawing places content under the system bars, so the root view is padded by
        // the bar insets to keep the fields and button clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        alertManager = new AlertManager(this);
        // Falls back to 0 when the launcher passes no user_id, and that 0 is then sent in the
        // request as it is.
        userId = getIntent().getIntExtra("user_id", 0);

        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        tilNewPassword = findViewById(R.id.tilNewPassword);
        tilConfirmPassword = findViewById(R.id.tilConfirmPassword);
        btnChangePassword = findViewById(R.id.btnChangePassword);
        progressBar = findViewById(R.id.progressBar);
        ((TextView) findViewById(R.id.tvUserEmail)).setText(getIntent().getStringExtra("user_email"));
        ((TextView) findViewById(R.id.tvPasswordMinLength))
                .setText("Mínimo " + MIN_PASSWORD_LENGTH + " caracteres");

        btnChangePassword.setOnClickListener(v -> changePassword());
    }

    /**
     * Runs only from the button. Validation stops at the first rule that fails, so a tap shows at
     * most one field error.
     */
    private void changePassword() {
        String newPassword = etNewPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        // Earlier errors are cleared first so that a message from a previous tap does not remain
        // after the user corrects the field.
        tilNewPassword.setError(null);
        tilConfirmPassword.setError(null);

        if (newPassword.isEmpty()) {
            tilNewPassword.setError("La contraseña es requerida");
            return;
        }
        if (newPassword.length() < MIN_PASSWORD_LENGTH) {
            tilNewPassword.setError("Mínimo " + MIN_PASSWORD_LENGTH + " caracteres");
            return;
        }
        // Both values are compared after trimming, so "abc123 " and "abc123" count as equal.
        if (!newPassword.equals(confirmPassword)) {
            tilConfirmPassword.setError("Las contraseñas no coinciden");
            return;
        }

        // The button stays disabled until one of the callbacks runs, so repeated taps cannot queue
        // a second request. Both callbacks enable it again.
        showProgress(true);
        ApiClient.getApiService(this).changePassword(new ChangePasswordRequest(userId, newPassword))
                .enqueue(new Callback<ChangePasswordResponse>() {
                    @Override
                    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                        showProgress(false);
                        ChangePasswordResponse body = response.body();
                        // Success needs an HTTP 2xx status, a parsed body and the body's own
                        // success flag. A 200 whose body reports failure goes to the alert branch
                        // with the server's message.
                        if (response.isSuccessful() && body != null && body.isSuccess()) {
                            Toast.makeText(ChangePasswordActivity.this, body.getMessage(), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK removes this activity and everything
                            // beneath it from the back stack, so Back from login cannot return
                            // here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // Without a parsed body the message falls back to the status code, so
                            // a 500 shows "Error del servidor: 500".
                            String message = body != null ? body.getMessage() : "Error del servidor: " + response.code();
                            alertManager.showAlert("Error", message, AlertManager.AlertType.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                        // Retrofit calls this only for transport failures such as no connection or
                        // a timeout. HTTP error codes arrive in onResponse instead.
                        showProgress(false);
                        alertManager.showAlert("Sin Conexión", "Error de conexión: " + t.getMessage(),
                                AlertManager.AlertType.ERROR);
                    }
                });
    }

    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        btnChangePassword.setEnabled(!show);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the alert manager to hide any alert that is still showing before the activity goes
        // away.
        alertManager.hideAlert();
    }
}

/*
 * Splash screen that checks the device for simulated GPS before routing the user onward. onCreate
 * picks a themed layout, pads it for the system bars, builds the helpers and then runs
 * checkMockLocation, which either redirects to the MockLocation screen or continues. When
 * developer options are on, it also listens to the GPS, network and fused providers for up to five
 * seconds and inspects each fix. proceedToNextActivity waits two seconds and then opens
 * HomeActivity or LoginActivity depending on the session. The handler and locationListener fields
 * are shared with onDestroy, which cancels pending posts and location updates.
 */
package com.app.llavedigital;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.llavedigital.db.SessionManager;
import com.app.llavedigital.home.HomeActivity;
import com.app.llavedigital.login.LoginActivity;
import com.app.llavedigital.utils.AppTheme;
import com.app.llavedigital.utils.MockLocationDetector;

public class PortadaActivity extends AppCompatActivity {

    private static final String TAG = "PortadaActivity";
    private Handler handler;
    private MockLocationDetector mockDetector;
    private LocationManager locationManager;
    private SessionManager sessionManager;
    /**
     * Set only by the listener on the first mock fix; the five-second timeout reads it so that a
     * redirect and a normal proceed never both fire from the live check.
     */
    private boolean mockDetected = false;
    /**
     * Kept as a field so the timeout and onDestroy can unregister the same instance that was
     * registered with every provider.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Habilitar Edge-to-Edge
        EdgeToEdge.enable(this);
        
        // Seleccionar layout según el tema
        if (AppTheme.isKeySecure()) {
            setContentView(R.layout.portada_keysecure);
        } else {
            setContentView(R.layout.portada_oiion);
        }

        // Configurar el padding para que no se superponga con las barras del sistema
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            // Padding equals the bar insets so content stays clear of the status and navigation
            // bars; returning the insets unconsumed lets child views still see them.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Inicializar componentes
        sessionManager = new SessionManager(this);
        mockDetector = new MockLocationDetector(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Verificar ubicación mock INMEDIATAMENTE al iniciar
        checkMockLocation();
    }

    private void checkMockLocation() {
        Log.d(TAG, "Iniciando verificación de mock location...");

        // 1. Verificación inmediata con MockLocationDetector
        MockLocationDetector.DetectionResult result = mockDetector.fullDetection();

        // Log detallado
        Log.d(TAG, result.getDetails());

        // 2. Verificar si mock location está habilitado en settings
        if (mockDetector.isMockLocationEnabled()) {
            Log.w(TAG, "Mock location detectado!");
            redirectToMockLocation();
            return;
        }

        // 3. Verificar si hay apps de mock location instaladas
        if (result.mockAppsInstalled) {
            Log.w(TAG, "Apps de mock location instaladas detectadas!");
            redirectToMockLocation();
            return;
        }

        // 4. Verificación adicional con LocationManager
        if (result.developerOptionsEnabled) {
            Log.d(TAG, "Opciones de desarrollador activadas, verificando ubicaciones...");
            verifyWithLocationListener();
        } else {
            // Si no hay opciones de desarrollador, proceder normalmente
            proceedToNextActivity();
        }
    }

    private void verifyWithLocationListener() {
        // Verificar permisos
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Si no hay permisos, proceder
            proceedToNextActivity();
            return;
        }

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                // Fixes from up to three providers may arrive before removal takes effect, so the
                // flag makes the first detection win and ignores the rest.
                if (!mockDetected) {
                    Log.d(TAG, "Ubicación recibida: " + location.getProvider());

                    if (mockDetector.isMockLocation(location)) {
                        Log.w(TAG, "¡Ubicación mock detectada en tiempo real!");
                        mockDetected = true;
                        locationManager.removeUpdates(this);
                        redirectToMockLocation();
                    }
                }
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
                Log.d(TAG, "Proveedor habilitado: " + provider);
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                Log.d(TAG, "Proveedor deshabilitado: " + provider);
            }
        };

        try {
            // Solicitar actualizaciones de ubicación
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000, 1, locationListener);

            // Si existe el proveedor fused, también escucharlo
            if (locationManager.getAllProviders().contains("fused")) {
                locationManager.requestLocationUpdates(
                        "fused", 1000, 1, locationListener);
            }

            // Programar una comprobación después de 5 segundos
            handler = new Handler();
            // Example: with no mock fix after 5000 ms, updates are removed and
            // proceedToNextActivity adds its own 2000 ms, so the splash shows for about 7 s.
            handler.postDelayed(() -> {
                if (!mockDetected && locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                    proceedToNextActivity();
                }
            }, 5000);

        } catch (SecurityException e) {
            // Reached if permission is revoked between the check and the request; the app
            // continues rather than stopping.
            Log.e(TAG, "Error al solicitar ubicación: " + e.getMessage());
            proceedToNextActivity();
        }
    }

    private void redirectToMockLocation() {
        Log.d(TAG, "Redirigiendo a MockLocation activity");
        Intent intent = new Intent(this, MockLocation.class);
        // Clearing the task means Back cannot return to the splash or any earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void proceedToNextActivity() {
        // Continuar con el flujo normal de la aplicación
        handler = new Handler();
        // With developer options off, this 2000 ms delay is the whole splash time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(PortadaActivity.this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PortadaActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                // Finishing removes the splash from the back stack so Back does not reopen it.
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // A null token removes every pending callback, so neither the timeout nor the delayed
            // navigation runs after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }

        // Limpiar el listener de ubicación
        if (locationListener != null && locationManager != null) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException e) {
                Log.e(TAG, "Error al remover updates: " + e.getMessage());
            }
        }
    }
}

/*
 * Acts as the view half of a presenter pair. It forwards taps, location fixes and lock messages to
 * HomePresenter, and the presenter changes the screen through the HomeContract.View methods. Once
 * setupMap runs, each GPS or network fix moves the marker through the presenter, runs its spoofing
 * check and queries the server for nearby geofences. The Bluetooth link is an ArduinoService
 * opened on a worker thread and handed to the presenter, and its messages arrive here on the main
 * thread. Opening the lock passes codes between the lock and the server, and estatus mode shows
 * status rows until the remaining time reaches zero.
 */
package com.app.llavedigital.home;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.llavedigital.R;
import com.app.llavedigital.bluetooth.ArduinoService;
import com.app.llavedigital.login.LoginActivity;
import com.app.llavedigital.models.ArduinoResponse;
import com.app.llavedigital.models.EstatusData;
import com.app.llavedigital.models.GeofenceRequest;
import com.app.llavedigital.models.GeofenceResponse;
import com.app.llavedigital.network.ApiClient;
import com.app.llavedigital.utils.AlertManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: user data, map and position check, Bluetooth link to the lock, opening it and the
 * estatus mode. The presenter holds the state; this class only shows it and forwards events.
 */
public class HomeActivity extends AppCompatActivity implements HomeContract.View, OnMapReadyCallback,
        ArduinoService.Listener {

    private static final String TAG = "HomeActivity";
    /**
     * Links the permission result back to requestLocationPermission. Results with any other code
     * are ignored in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1001;

    private HomePresenter presenter;
    private AlertManager alertManager;

    private TextView tvUserName, tvUserEmail, tvBluetoothStatus, tvDeviceName, tvDeviceAddress;
    private TextView tvGpsSpoofingWarning, tvGeofenceWarning, tvLockStatus, tvOpenLockStatus;
    private TextView tvEstadoChapa, tvSensorChapa, tvIgn, tvParoMGps, tvEstadoOutGps, tvGpsConfirmacion, tvDebugCounter;
    private View viewBluetoothStatus, layoutAbrirChapa, layoutEstatus;
    private Button btnConnectBluetooth, btnOpenLock, btnComenzar;
    private ProgressBar progressBar;

    private GoogleMap googleMap;
    private Marker locationMarker;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Address of the device picked in the dialog. It goes with every server request for codes and
     * lock state, and stays null until a connection succeeds.
     */
    private String connectedDeviceAddress;
    /**
     * Counts estatus rows since the last showEstatusStarted. It feeds the on-screen counter only.
     */
    private int estatusCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_home);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        alertManager = new AlertManager(this);
        initViews();

        // attachView runs before the load and init calls, which may report back through
        // HomeContract.View.
        presenter = new HomePresenter(this);
        presenter.attachView(this);
        presenter.loadUserData();
        presenter.initBluetooth(this);

        setupListeners();

        // The map loads asynchronously and googleMap stays null until onMapReady, which is why the
        // map methods check it first.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void initViews() {
        tvUserName = findViewById(R.id.tvUserName);
        tvUserEmail = findViewById(R.id.tvUserEmail);
        tvBluetoothStatus = findViewById(R.id.tvBluetoothStatus);
        viewBluetoothStatus = findViewById(R.id.viewBluetoothStatus);
        tvDeviceName = findViewById(R.id.tvDeviceName);
        tvDeviceAddress = findViewById(R.id.tvDeviceAddress);
        tvGpsSpoofingWarning = findViewById(R.id.tvGpsSpoofingWarning);
        tvGeofenceWarning = findViewById(R.id.tvGeofenceWarning);
        tvLockStatus = findViewById(R.id.tvLockStatus);
        tvOpenLockStatus = findViewById(R.id.tvOpenLockStatus);
        tvEstadoChapa = findViewById(R.id.tvEstadoChapa);
        tvSensorChapa = findViewById(R.id.tvSensorChapa);
        tvIgn = findViewById(R.id.tvIgn);
        tvParoMGps = findViewById(R.id.tvParoMGps);
        tvEstadoOutGps = findViewById(R.id.tvEstadoOutGps);
        tvGpsConfirmacion = findViewById(R.id.tvGpsConfirmacion);
        tvDebugCounter = findViewById(R.id.tvDebugCounter);
        layoutAbrirChapa = findViewById(R.id.layoutAbrirChapa);
        layoutEstatus = findViewById(R.id.layoutEstatus);
        btnConnectBluetooth = findViewById(R.id.btnConnectBluetooth);
        btnOpenLock = findViewById(R.id.btnOpenLock);
        btnComenzar = findViewById(R.id.btnComenzar);
        progressBar = findViewById(R.id.progressBar);
    }

    private void setupListeners() {
        btnConnectBluetooth.setOnClickListener(v -> {
            // The presenter disconnects when connected; otherwise it only asks for a device.
            boolean wasConnected = presenter.isBluetoothConnected();
            presenter.connectToBluetooth();
            if (wasConnected) {
                showLockButton(false);
            } else {
                showPairedDevices();
            }
        });

        btnOpenLock.setOnClickListener(v -> presenter.openLock());

        // Estatus mode needs a live link, because the server request carries the connected
        // device's address.
        btnComenzar.setOnClickListener(v -> {
            if (presenter.isBluetoothConnected()) {
                presenter.requestCodeFromServerWithOption(connectedDeviceAddress, 2);
            } else {
                showMessage("Conecta primero un dispositivo Bluetooth");
            }
        });

        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        // Home and notifications swap the two panels and return true, so the item shows as
        // selected. Logout returns false, which leaves the selection unchanged, and it logs out
        // only if the dialog is confirmed.
        bottomNavigation.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.navigation_home) {
                layoutAbrirChapa.setVisibility(View.VISIBLE);
                layoutEstatus.setVisibility(View.GONE);
                return true;
            } else if (id == R.id.navigation_notifications) {
                layoutAbrirChapa.setVisibility(View.GONE);
                layoutEstatus.setVisibility(View.VISIBLE);
                return true;
            } else if (id == R.id.navigation_logout) {
                alertManager.showConfirmWithLayout("Cerrar sesión", "¿Deseas cerrar sesión?",
                        () -> presenter.logout(), null);
            }
            return false;
        });
    }

    // ========== Bluetooth ==========

    private void showPairedDevices() {
        // A device without Bluetooth has no manager or adapter, and that case ends in the same
        // error as a radio that is switched off.
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) {
            showBluetoothError("Bluetooth no disponible o apagado");
            return;
        }
        List<BluetoothDevice> devices;
        // getBondedDevices throws SecurityException when the Bluetooth connect permission is
        // required and has not been granted.
        try {
            // The set is copied to a list so that the dialog's item index maps to a fixed device.
            devices = new ArrayList<>(adapter.getBondedDevices());
        } catch (SecurityException e) {
            showBluetoothError("Falta el permiso de Bluetooth");
            return;
        }
        if (devices.isEmpty()) {
            showBluetoothError("No hay dispositivos emparejados");
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            // Each entry shows the name and the address on two lines. A null name appears as the
            // text "null".
            names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
        }
        new AlertDialog.Builder(this)
                .setTitle("Dispositivos emparejados")
                .setItems(names, (dialog, which) -> connectToDevice(devices.get(which)))
                .show();
    }

    private void connectToDevice(BluetoothDevice device) {
        showProgress("Conectando...");
        // connect blocks while the socket opens, so it runs on a new thread, and every view or
        // presenter change is posted back with runOnUiThread.
        new Thread(() -> {
            try {
                // This activity is the listener, so lock messages arrive in onResponse and
                // onEstatusData on the main thread.
                ArduinoService service = ArduinoService.connect(device, this);
                runOnUiThread(() -> {
                    hideProgress();
                    // The address is saved before the presenter is told, so code and state
                    // requests made right after connecting already carry it.
                    connectedDeviceAddress = device.getAddress();
                    presenter.setArduinoService(service);
                    presenter.connectToSelectedDevice(device.getName(), device.getAddress());
                    showLockButton(true);
                });
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "Error al conectar", e);
                runOnUiThread(() -> {
                    hideProgress();
                    showBluetoothError("No se pudo conectar: " + e.getMessage());
                });
            }
        }).start();
    }

    @Override
    public void onResponse(ArduinoResponse response) {
        // Any message from the lock hides the progress indicator, whether or not it carries a code
        // or a state.
        hideProgress();
        presenter.onArduinoResponseReceived(response);
        // Only messages with a cerrado field count as a lock state report. These are shown on
        // screen and sent to the server with the device address.
        if (response.getCerrado() != null) {
            updateLockStatus(response.getMensaje(), View.VISIBLE);
            presenter.enviarEstadoAlServidor(connectedDeviceAddress, response.getCerrado());
        }
    }

    @Override
    public void onEstatusData(EstatusData data) {
        presenter.onEstatusDataReceived(data);
    }

    // ========== Map and location ==========

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        presenter.onMapReady();
    }

    @Override
    public void requestLocationPermission() {
        // On Android 12 and later the same request also asks for BLUETOOTH_CONNECT, which the
        // paired-device list and the socket need. Earlier versions ask for location only.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // Only fine location decides the branch. If it is already granted, BLUETOOTH_CONNECT is
        // not requested here even when it is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            presenter.onLocationPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Fine location is always the first permission asked for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.onLocationPermissionGranted();
            } else {
                presenter.onLocationPermissionDenied();
            }
        }
    }

    @Override
    public void setupMap() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationListener = this::onLocationChanged;
        try {
            // Both providers feed the same listener, with at least 2000 ms and 1 metre between
            // updates. If the GPS call throws, the network registration after it is skipped.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 1, locationListener);
        } catch (SecurityException | IllegalArgumentException e) {
            showLocationError("No se pudo obtener la ubicación: " + e.getMessage());
        }
    }

    /**
     * Every fix triggers a marker update, a spoofing check and a geofence request, so the server
     * receives one query per location update.
     */
    private void onLocationChanged(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        presenter.updateLocation(lat, lng);
        presenter.checkLocationValidity(lat, lng);
        checkNearbyGeofences(lat, lng);
    }

    private void checkNearbyGeofences(double lat, double lng) {
        ApiClient.getApiService(this).getNearbyGeofences(new GeofenceRequest(lat, lng))
                .enqueue(new Callback<GeofenceResponse>() {
                    @Override
                    public void onResponse(Call<GeofenceResponse> call, Response<GeofenceResponse> response) {
                        // Starts as false, so an HTTP error, an empty body or a null list all
                        // count as outside.
                        boolean inside = false;
                        GeofenceResponse body = response.body();
                        if (response.isSuccessful() && body != null && body.getGeofences() != null) {
                            float[] distance = new float[1];
                            for (GeofenceResponse.Geofence geofence : body.getGeofences()) {
                                // distanceBetween writes the distance in metres into distance[0],
                                // and the array is reused for each fence.
                                Location.distanceBetween(lat, lng, geofence.getLatitud(), geofence.getLongitud(), distance);
                                // A point exactly on the edge counts as inside: with a radius of
                                // 100 and a distance of 100.0 the loop stops here. One match is
                                // enough, so the loop breaks.
                                if (distance[0] <= geofence.getRadio()) {
                                    inside = true;
                                    break;
                                }
                            }
                        }
                        presenter.setGeofenceStatus(inside);
                    }

                    @Override
                    public void onFailure(Call<GeofenceResponse> call, Throwable t) {
                        Log.e(TAG, "Error al consultar geocercas: " + t.getMessage());
                        // A failed query reports outside, the same result as finding no matching
                        // fence.
                        presenter.setGeofenceStatus(false);
                    }
                });
    }

    @Override
    public void updateMapLocation(double lat, double lng) {
        // Fixes can arrive before the map is ready. The marker step skips them, but the presenter
        // still processes them.
        if (googleMap == null) return;
        LatLng position = new LatLng(lat, lng);
        // One marker is created on the first fix and moved on later fixes, so the map never shows
        // more than one.
        if (locationMarker == null) {
            locationMarker = googleMap.addMarker(new MarkerOptions().position(position).title("Mi ubicación"));
        } else {
            locationMarker.setPosition(position);
        }
    }

    @Override
    public void centerMapOnLocation(double lat, double lng) {
        if (googleMap != null) {
            // moveCamera jumps to zoom 17 with no animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17f));
        }
    }

    @Override
    public void updateConnectButtonState(boolean enabled, boolean isGpsValid, boolean isInGeofence) {
        // The presenter decides the button state. The two warnings are set independently, so both
        // can be visible at once.
        btnConnectBluetooth.setEnabled(enabled);
        if (isGpsValid) {
            tvGpsSpoofingWarning.setVisibility(View.GONE);
        } else {
            showGpsSpoofingError("Se detectó una ubicación simulada");
        }
        if (isInGeofence) {
            tvGeofenceWarning.setVisibility(View.GONE);
        } else {
            showGeofenceError("Estás fuera de la zona permitida");
        }
    }

    @Override
    public void showGpsSpoofingError(String errorMessage) {
        tvGpsSpoofingWarning.setText(errorMessage);
        tvGpsSpoofingWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGeofenceError(String message) {
        tvGeofenceWarning.setText(message);
        tvGeofenceWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLocationError(String errorMessage) {
        alertManager.showAlert("Ubicación", errorMessage, AlertManager.AlertType.ERROR);
    }

    // ========== HomeContract.View ==========

    @Override
    public void showUserData(String userName, String userEmail) {
        tvUserName.setText(userName);
        tvUserEmail.setText(userEmail);
    }

    @Override
    public void updateBluetoothStatus(String status, int color) {
        tvBluetoothStatus.setText(status);
        // color is a resource id that is resolved here to a color value. Passing a raw color int
        // would make the lookup fail.
        viewBluetoothStatus.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void updateDeviceInfo(String deviceInfo, String signalStrength) {
        tvDeviceName.setText(deviceInfo);
        tvDeviceAddress.setText(signalStrength);
    }

    @Override
    public void updateLockStatus(String status, int visibility) {
        tvLockStatus.setText(status);
        tvLockStatus.setVisibility(visibility);
    }

    @Override
    public void showLockButton(boolean show) {
        btnOpenLock.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows only the spinner and the text. No button is disabled, so taps remain possible while it
     * is visible.
     */
    @Override
    public void showProgress(String message) {
        tvOpenLockStatus.setText(message);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCodeReceivedFromServer(String codigo) {
        tvOpenLockStatus.setText("Código enviado a la chapa");
        // The server code is sent to the lock as one JSON line, so code 1234 becomes
        // {"codigo":"1234"}.
        presenter.sendJsonToArduino("{\"codigo\":\"" + codigo + "\"}");
    }

    @Override
    public void onCodeReceivedFromArduino(String codigo) {
        tvOpenLockStatus.setText("Código de la chapa: " + codigo);
        // The lock's code starts a server request whose answer returns through
        // onCodeReceivedFromServer.
        presenter.requestCodeFromServer(connectedDeviceAddress);
    }

    @Override
    public void onEstatusDataReceived(EstatusData data) {
        tvEstadoChapa.setText("Estado chapa: " + data.getEstadoChapa());
        tvSensorChapa.setText("Sensor chapa: " + data.getSensorChapa());
        tvIgn.setText("Ignición: " + data.getIgn());
        tvParoMGps.setText("Paro motor GPS: " + data.getParoMGps());
        tvEstadoOutGps.setText("Salida GPS: " + data.getEstadoOutGps());
        tvGpsConfirmacion.setText("Confirmación GPS: " + data.getGpsConfirmacion());
        // Counts rows for display only. The decision to stop uses the lock's remaining time, not
        // this count.
        estatusCount++;
        tvDebugCounter.setText("Datos recibidos: " + estatusCount + " - Tiempo restante: " + data.getTiempoRestante() + "s");
        // A remaining time of zero or less ends the mode, so a row reading 0 shows 0s and also
        // stops it.
        if (data.getTiempoRestante() <= 0) {
            presenter.stopEstatusMode();
        }
    }

    @Override
    public void showEstatusStarted() {
        // Resetting here makes each run of estatus mode count from zero.
        estatusCount = 0;
        tvDebugCounter.setText("Datos recibidos: 0");
        btnComenzar.setEnabled(false);
    }

    @Override
    public void showEstatusStopped() {
        btnComenzar.setEnabled(true);
    }

    @Override
    public void showBluetoothError(String message) {
        alertManager.showAlert("Bluetooth", message, AlertManager.AlertType.BLUETOOTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates are removed only if setupMap ran. Otherwise both fields are still null.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        alertManager.hideAlert();
        presenter.detachView();
        // The link is closed only if it is still open, so leaving the screen without ever
        // connecting skips this step.
        if (presenter.isBluetoothConnected()) {
            presenter.disconnectBluetooth();
        }
    }
}

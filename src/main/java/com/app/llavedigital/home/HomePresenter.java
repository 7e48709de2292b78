/*
 * Coordinates the home screen: it holds Bluetooth, status-mode, map and geofence state, forwards
 * actions from the attached view to the Arduino service or the interactor, and pushes results back
 * through the view. Each call into the view is null-checked, so output is dropped while no view is
 * attached, though some state such as userId and the status counter still updates. The Bluetooth
 * link has two halves: connectToSelectedDevice sets the connected flag and labels, while
 * setArduinoService supplies the service that openLock and sendJsonToArduino write to. Status mode
 * starts directly, or after an option-2 code request succeeds while a view is attached; it counts
 * EstatusData items while active and ends on disconnect or logout. The connect button's state is
 * recomputed from isGpsValid and isInGeofence whenever either one changes.
 */
package com.app.llavedigital.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.llavedigital.bluetooth.ArduinoService;
import com.app.llavedigital.models.ArduinoResponse;
import com.app.llavedigital.models.EstatusData;
import com.app.llavedigital.utils.MockLocationDetector;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomePresenter implements HomeContract.Presenter {

    /**
     * Null before attachView and after detachView; every use below checks it first.
     */
    private HomeContract.View view;
    private HomeContract.Interactor interactor;
    /**
     * Set only through setArduinoService; disconnectBluetooth disconnects it and clears the
     * reference.
     */
    private ArduinoService arduinoService;

    // Variables de estado
    private boolean isBluetoothConnected = false;
    /**
     * Empty until connectToSelectedDevice runs, which swaps null arguments for the same
     * placeholders disconnectBluetooth shows.
     */
    private String connectedDeviceName = "";
    private String connectedDeviceAddress = "";
    /**
     * Null until the interactor reports user data; a non-empty value makes checkGeofenceStatus
     * keep the current geofence flag.
     */
    private String userId;

    // Variables para el mapa
    private boolean isMapReady = false;
    private boolean hasLocationPermission = false;
    /**
     * Hold the last coordinates passed to updateLocation, even if the map was not ready; both stay
     * 0.0 until the first update.
     */
    private double currentLatitude = 0.0;
    private double currentLongitude = 0.0;

    // Variables para manejo de estatus
    private boolean isEstatusModeActive = false;
    /**
     * Reset by startEstatusMode, raised for each accepted EstatusData item and reported by
     * stopEstatusMode.
     */
    private int estatusDataCount = 0;

    // Geofencing
    private boolean isInGeofence = false;
    /**
     * GPS starts as valid but isInGeofence starts false, so the first button update computes
     * disabled.
     */
    private boolean isGpsValid = true;

    /**
     * Used by the interactor and by MockLocationDetector in checkLocationValidity.
     */
    private Context context;

    /**
     * The interactor is built right away; the view arrives later through attachView.
     */
    public HomePresenter(Context context) {
        this.context = context;
        this.interactor = new HomeInteractor(context);
    }

    @Override
    public void attachView(HomeContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadUserData() {
        interactor.loadUserData(new HomeContract.Interactor.OnUserDataLoadedListener() {
            @Override
            public void onUserDataLoaded(String userName, String userEmail, String userId) {
                // Stored even when no view is attached. It decides whether checkGeofenceStatus
                // resets the geofence flag.
                HomePresenter.this.userId = userId;

                if (view != null) {
                    view.showUserData(userName, userEmail);
                }
            }

            @Override
            public void onUserDataError(String error) {
                // Errors are only logged, so userId keeps its earlier value, null on the first
                // load.
                Log.e("HomePresenter", "Error loading user data: " + error);
            }
        });
    }


    @Override
    public void initBluetooth(Context context) {
        // The context argument is not used; this only repaints the status label from the current
        // flag.
        updateBluetoothStatus();
    }

    @Override
    public void connectToBluetooth() {
        // Works as a toggle: while disconnected it only prompts for a device, and while connected
        // it disconnects.
        if (!isBluetoothConnected) {
            if (view != null) {
                view.showMessage("Selecciona un dispositivo Bluetooth");
            }
        } else {
            disconnectBluetooth();
        }
    }

    @Override
    public void disconnectBluetooth() {
        // The flag is cleared before updateBluetoothStatus runs so the label reads Desconectado.
        isBluetoothConnected = false;

        // Detener modo estatus al desconectar
        stopEstatusMode();

        if (arduinoService != null) {
            arduinoService.disconnect();
            // Clearing the reference makes openLock and sendJsonToArduino refuse until a new
            // service is set.
            arduinoService = null;
        }

        updateBluetoothStatus();

        if (view != null) {
            view.updateDeviceInfo("Desconocido", "Desconocida");
            view.showMessage("Dispositivo desconectado");
        }
    }

    @Override
    public void openLock() {
        // The flag and a connected service are required. connectToSelectedDevice sets the flag
        // without setting a service, and a dropped link leaves both set.
        if (isBluetoothConnected && arduinoService != null && arduinoService.isConnected()) {
            if (view != null) {
                view.showProgress("Enviando solicitud a Arduino...");
            }

            // Enviar el JSON de solicitud
            String requestJson = "{\"solicitud\":1}";
            sendJsonToArduino(requestJson);
        } else {
            if (view != null) {
                view.showMessage("Conecta primero un dispositivo Bluetooth");
            }
        }
    }

    @Override
    public void sendJsonToArduino(String jsonData) {
        // Without a connected service this does nothing and logs nothing; the log line runs only
        // after a send.
        if (arduinoService != null && arduinoService.isConnected()) {
            arduinoService.sendStringToArduino(jsonData);
            Log.d("HomePresenter", "JSON enviado a Arduino: " + jsonData);
        }
    }

    @Override
    public void requestCodeFromServer(String mac) {
        requestCodeFromServerWithOption(mac, 4); // Opción por defecto
    }

    @Override
    public void requestCodeFromServerWithOption(String mac, int opcion) {
        if (view != null) {
            view.showProgress("Solicitando código al servidor...");
            // The request is logged only when a view is attached.
            Log.d("HomePresenter", "Solicitando código: " + mac + ", opción: " + opcion);
        }

        // The request carries the time it was made, formatted as enviarEstadoAlServidor does.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        interactor.requestCodeFromServer(mac, opcion, timestamp, new HomeContract.Interactor.OnCodeReceivedListener() {
            @Override
            public void onCodeReceived(String code) {
                // With no view attached, the code, the progress hide and the option-2 status start
                // are all skipped.
                if (view != null) {
                    view.hideProgress();
                    view.onCodeReceivedFromServer(code);

                    // Solo iniciar estatus si opción es 2
                    if (opcion == 2) {
                        startEstatusMode();
                        Log.i("HomePresenter", "Modo estatus iniciado desde servidor");
                    }
                }
            }

            @Override
            public void onCodeError(String error) {
                // When no view is attached the error is not logged either.
                if (view != null) {
                    view.hideProgress();
                    Log.e("HomePresenter", "Error getting code: " + error);
                    view.showMessage("Error: " + error);
                }
            }
        });
    }

    @Override
    public void startEstatusMode() {
        // Calling this while already active restarts the count at zero.
        isEstatusModeActive = true;
        estatusDataCount = 0;

        if (view != null) {
            view.showEstatusStarted();
            view.showMessage("Modo estatus activo - Recibiendo datos...");
        }

        Log.d("HomePresenter", "Modo estatus iniciado");
    }

    @Override
    public void stopEstatusMode() {
        // The guard makes repeated stops harmless: disconnect followed by logout shows the summary
        // only once.
        if (isEstatusModeActive) {
            isEstatusModeActive = false;

            Log.d("HomePresenter", "Modo estatus detenido - Datos recibidos: " + estatusDataCount);

            if (view != null) {
                view.showEstatusStopped();

                String message = "Modo estatus finalizado - " + estatusDataCount + " datos recibidos";
                view.showMessage(message);
            }
        }
    }

    @Override
    public void onEstatusDataReceived(EstatusData data) {
        // Items that arrive outside status mode are neither counted nor shown.
        if (!isEstatusModeActive) {
            return;
        }
        // Counted even without a view; after three items the stop message reads "3 datos
        // recibidos".
        estatusDataCount++;

        Log.d("HomePresenter", "Datos estatus recibidos #" + estatusDataCount +
                " - Tiempo restante: " + data.getTiempoRestante() + "s");

        // Delegar a la vista para mostrar en UI
        if (view != null) {
            view.onEstatusDataReceived(data);
        }
    }

    @Override
    public boolean isEstatusModeActive() {
        return isEstatusModeActive;
    }

    @Override
    public void logout() {
        // Detener estatus antes de hacer logout
        stopEstatusMode();

        // This only closes the link; the connected flag and the service reference stay as they
        // are.
        if (isBluetoothConnected && arduinoService != null) {
            arduinoService.disconnect();
        }

        interactor.logout(new HomeContract.Interactor.OnLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                if (view != null) {
                    view.navigateToLogin();
                }
            }

            @Override
            public void onLogoutError(String error) {
                // On either outcome the user is sent to the login screen.
                Log.e("HomePresenter", "Logout error: " + error);
                if (view != null) {
                    view.navigateToLogin(); // Navegar al login de todas formas
                }
            }
        });
    }

    @Override
    public void connectToSelectedDevice(String deviceName, String deviceAddress) {
        this.connectedDeviceName = deviceName != null ? deviceName : "Desconocido";
        this.connectedDeviceAddress = deviceAddress != null ? deviceAddress : "Desconocida";
        // The flag is set without any service; openLock also needs setArduinoService to have
        // supplied a connected one.
        this.isBluetoothConnected = true;

        if (view != null) {
            view.updateBluetoothStatus("Conectado", android.R.color.holo_green_dark);
            view.updateDeviceInfo(connectedDeviceName, connectedDeviceAddress);
            view.showMessage("Conectado a: " + connectedDeviceName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onArduinoResponseReceived(ArduinoResponse response) {
        // Precedence: a non-empty code wins over an error, and an error wins over the plain
        // message; a response with both a code and an error delivers only the code.
        if (view != null) {
            if (response.getCodigo() != null && !response.getCodigo().isEmpty()) {
                view.onCodeReceivedFromArduino(response.getCodigo());
            } else if (response.hasError()) {
                view.showMessage("Error Arduino: " + response.getError());
            } else {
                view.showMessage("Respuesta de Arduino: " + response.getMensaje());
            }
        }
    }

    /**
     * Picks the label and color from isBluetoothConnected; does nothing without a view.
     */
    private void updateBluetoothStatus() {
        if (view != null) {
            if (isBluetoothConnected) {
                view.updateBluetoothStatus("Conectado", android.R.color.holo_green_dark);
            } else {
                view.updateBluetoothStatus("Desconectado", android.R.color.darker_gray);
            }
        }
    }

    // ========== MÉTODOS PARA EL MAPA ==========

    @Override
    public void onMapReady() {
        // Set before the permission request so that later location updates can move the map.
        isMapReady = true;
        Log.d("HomePresenter", "Mapa listo");

        // Solicitar permisos de ubicación
        if (view != null) {
            view.requestLocationPermission();
        }
    }

    @Override
    public void onLocationPermissionGranted() {
        // The flag is stored even without a view, but setupMap and requestCurrentLocation run only
        // when a view is attached.
        hasLocationPermission = true;
        Log.d("HomePresenter", "Permiso de ubicación concedido");

        if (view != null) {
            view.setupMap();
            // Solicitar la ubicación actual
            requestCurrentLocation();
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        hasLocationPermission = false;
        Log.w("HomePresenter", "Permiso de ubicación denegado");

        if (view != null) {
            view.showLocationError("Se necesita permiso de ubicación para mostrar el mapa");
        }
    }

    @Override
    public void requestCurrentLocation() {
        // Only logs; coordinates reach the presenter only through updateLocation.
        Log.d("HomePresenter", "Solicitando ubicación actual");
    }

    @Override
    public void updateLocation(double latitude, double longitude) {
        // Stored before the check so the getters return the latest fix even when the map cannot
        // show it.
        currentLatitude = latitude;
        currentLongitude = longitude;

        // The map moves only when a view is attached and onMapReady has run.
        if (view != null && isMapReady) {
            view.updateMapLocation(latitude, longitude);
            view.centerMapOnLocation(latitude, longitude);
            Log.d("HomePresenter", "Ubicación actualizada: " + latitude + ", " + longitude);
        }
    }

    /**
     * Replaces the reference without disconnecting any earlier service.
     */
    public void setArduinoService(ArduinoService arduinoService) {
        this.arduinoService = arduinoService;
    }

    public boolean isBluetoothConnected() {
        return isBluetoothConnected;
    }

    public String getUserId() {
        return userId;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    @Override
    public void checkLocationValidity(double latitude, double longitude) {
        // Validar GPS falso usando el detector
        isGpsValid = !MockLocationDetector.isUsingFakeGPS(context);

        // Validar geofence (solo si no tiene userId; con userId se conserva el estado actual)
        checkGeofenceStatus(latitude, longitude);

        // Runs after both flags are refreshed so the button reflects this call's results.
        updateConnectButtonState();
    }

    /**
     * With a non-empty userId the flag is left unchanged; otherwise it is forced to false.
     * Example: userId null gives false, so the button is disabled even with valid GPS. Only
     * setGeofenceStatus sets it true.
     */
    private void checkGeofenceStatus(double latitude, double longitude) {
        if (userId != null && !userId.isEmpty()) {
            return;
        }

        isInGeofence = false;
    }

    private void updateConnectButtonState() {
        if (view != null) {
            // Both conditions are needed: valid GPS outside the fence gives enabled false, and the
            // two flags are passed so the view can tell which one failed.
            boolean enabled = isGpsValid && isInGeofence;
            view.updateConnectButtonState(enabled, isGpsValid, isInGeofence);
        }
    }

    @Override
    public boolean isInGeofence() {
        return isInGeofence;
    }

    @Override
    public boolean isGpsValid() {
        return isGpsValid;
    }

    @Override
    public void setGeofenceStatus(boolean isInside) {
        // Each setter recomputes the button at once, so callers need no extra refresh.
        this.isInGeofence = isInside;
        updateConnectButtonState();
    }

    @Override
    public void setGpsValidity(boolean isValid) {
        this.isGpsValid = isValid;
        updateConnectButtonState();
    }

    @Override
    public void enviarEstadoAlServidor(String mac, int opcion) {
        // Obtener timestamp
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        // Success and failure both end in showMessage, and only when a view is attached.
        interactor.enviarEstadoEquipo(mac, opcion, timestamp,
                new HomeContract.Interactor.OnEstadoEnviadoListener() {
                    @Override
                    public void onEstadoEnviado(boolean success, String message) {
                        if (view != null) {
                            if (success) {
                                view.showMessage("Estado enviado al servidor");
                            } else {
                                view.showMessage("Error: " + message);
                            }
                        }
                    }
                });
    }


}

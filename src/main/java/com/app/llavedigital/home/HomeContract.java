/*
 * Declares the three roles of the home screen and the calls allowed between them. The view exposes
 * rendering, navigation and permission requests. The presenter receives user, location and device
 * events. The interactor reads session data and talks to the backend. Interactor results come back
 * through the nested listener interfaces rather than return values, so a presenter learns each
 * outcome only when the matching listener method is called.
 */
package com.app.llavedigital.home;

/**
 * HomeContract
 * 
 * Define el contrato para la arquitectura MVP del Home.
 */
public interface HomeContract {

    /**
     * View
     */
    interface View {
        void showUserData(String userName, String userEmail);
        void updateBluetoothStatus(String status, int color);
        void updateConnectButtonState(boolean enabled, boolean isConnected, boolean isConnecting);
        void updateDeviceInfo(String deviceInfo, String signalStrength);
        void updateLockStatus(String status, int visibility);
        void updateMapLocation(double lat, double lng);
        void centerMapOnLocation(double lat, double lng);
        void showGeofenceError(String message);
        void showLocationError(String errorMessage);
        void showGpsSpoofingError(String errorMessage);
        void showLockButton(boolean show);
        void showMessage(String message);
        void showProgress(String message);
        void hideProgress();
        void navigateToLogin();
        void setupMap();
        void requestLocationPermission();
        void onCodeReceivedFromServer(String codigo);
        void onCodeReceivedFromArduino(String codigo);
        void onEstatusDataReceived(com.app.llavedigital.models.EstatusData estatusData);
        void showEstatusStarted();
        void showEstatusStopped();
        void showBluetoothError(String message);
    }

    /**
     * Presenter - Lógica de presentación
     */
    interface Presenter {
        void attachView(View view);
        void detachView();
        void onMapReady();
        void onLocationPermissionGranted();
        void onLocationPermissionDenied();
        void updateLocation(double latitude, double longitude);
        void checkLocationValidity(double originalLat, double originalLng);
        void onArduinoResponseReceived(com.app.llavedigital.models.ArduinoResponse response);
        void setGpsValidity(boolean isValid);
        void setGeofenceStatus(boolean isInside);
        boolean isGpsValid();
        boolean isInGeofence();
        void loadUserData();
        void initBluetooth(android.content.Context context);
        void connectToBluetooth();
        void connectToSelectedDevice(String deviceName, String deviceAddress);
        void disconnectBluetooth();
        void openLock();
        void logout();
        void requestCurrentLocation();
        /**
         * These presenter calls carry no timestamp, while the matching interactor calls require
         * one, so an implementation that forwards them has to supply it.
         */
        void requestCodeFromServer(String mac);
        void requestCodeFromServerWithOption(String mac, int opcion);
        void enviarEstadoAlServidor(String mac, int opcion);
        void onActivityResult(int requestCode, int resultCode, android.content.Intent data);
        void onEstatusDataReceived(com.app.llavedigital.models.EstatusData estatusData);
        void sendJsonToArduino(String jsonString);
        void startEstatusMode();
        void stopEstatusMode();
        boolean isEstatusModeActive();
    }

    /**
     * Interactor - Datos de sesión y comunicación con backend
     */
    interface Interactor {
        /**
         * Each operation reports through its listener instead of a return value. In
         * HomeInteractor, loadUserData and logout call back before returning, while the two server
         * calls answer from inside the ApiRepository callbacks.
         */
        void loadUserData(OnUserDataLoadedListener listener);
        void logout(OnLogoutListener listener);
        void requestCodeFromServer(String mac, int opcion, String timestamp, OnCodeReceivedListener listener);
        void enviarEstadoEquipo(String mac, int opcion, String timestamp, OnEstadoEnviadoListener listener);

        /**
         * Callback para carga de datos del usuario
         */
        interface OnUserDataLoadedListener {
            /**
             * userName is the name to display. HomeInteractor passes the stored full name if it is
             * non-empty, else the user name, else a fixed default.
             */
            void onUserDataLoaded(String userName, String userEmail, String userId);
            void onUserDataError(String error);
        }

        /**
         * Callback para cerrar sesión
         */
        interface OnLogoutListener {
            void onLogoutSuccess();
            void onLogoutError(String error);
        }

        /**
         * Callback para recepción de código desde el servidor
         */
        interface OnCodeReceivedListener {
            /**
             * HomeInteractor calls onCodeReceived only for a response status of 1. Any other
             * status, and any connection failure, goes to onCodeError with a prefixed message.
             */
            void onCodeReceived(String codigo);
            void onCodeError(String error);
        }

        /**
         * Callback para envío de estado al servidor
         */
        interface OnEstadoEnviadoListener {
            /**
             * A single method covers both outcomes. In HomeInteractor, exito true comes with a
             * null error, and exito false comes with the error text.
             */
            void onEstadoEnviado(boolean exito, String error);
        }
    }
}

/*
 * Turns home-screen data requests into calls on two repositories and reports each result to the
 * caller's listener. Session reads and logout go to SessionRepository and finish before the method
 * returns. Code generation and device-state reporting build request objects and send them to
 * ApiRepository, whose callbacks are translated into listener calls. Both repositories are created
 * once in the constructor from the same Context and reused for every call.
 */
package com.app.llavedigital.home;

import android.content.Context;
import android.util.Log;

import com.app.llavedigital.repository.ApiRepository;
import com.app.llavedigital.repository.SessionRepository;

/**
 * HomeInteractor
 * 
 * Implementación de la lógica de datos del Home (Model de MVP).
 * 
 * Responsabilidades:
 * - Comunicación con SessionRepository para datos locales
 * - Comunicación con ApiRepository para datos remotos
 * - Lógica de negocio relacionada con el usuario y dispositivo
 * 
 * Nota: NO contiene lógica de Geofence, GPS ni cálculos geométricos.
 * Solo maneja datos de sesión, usuario y comunicación con API.
 */
public class HomeInteractor implements HomeContract.Interactor {

    private SessionRepository sessionRepository;
    private ApiRepository apiRepository;
    private Context context;

    public HomeInteractor(Context context) {
        this.context = context;
        this.sessionRepository = new SessionRepository(context);
        this.apiRepository = new ApiRepository(context);
    }

    @Override
    public void loadUserData(OnUserDataLoadedListener listener) {
        try {
            String userName = sessionRepository.getUserName();
            String userFullName = sessionRepository.getUserFullName();
            String userEmail = sessionRepository.getUserEmail();
            String userId = sessionRepository.getUserId();

            // Prioridad: nombre completo > nombre de usuario > valor por defecto
            String displayName;
            // For example, an empty full name with user name admin shows admin, and both empty
            // shows Usuario. A null from any getter makes isEmpty throw, which the catch below
            // turns into onUserDataError.
            if (!userFullName.isEmpty()) {
                displayName = userFullName;
            } else if (!userName.isEmpty()) {
                displayName = userName;
            } else {
                displayName = "Usuario";
            }

            listener.onUserDataLoaded(displayName, userEmail, userId);

        } catch (Exception e) {
            Log.e("HomeInteractor", "Error loading user data: " + e.getMessage());
            listener.onUserDataError("Error al cargar datos del usuario");
        }
    }

    @Override
    public void logout(OnLogoutListener listener) {
        // onLogoutSuccess runs only after sessionRepository.logout returns without throwing.
        try {
            sessionRepository.logout();
            listener.onLogoutSuccess();
        } catch (Exception e) {
            Log.e("HomeInteractor", "Error during logout: " + e.getMessage());
            listener.onLogoutError("Error al cerrar sesión");
        }
    }

    @Override
    public void requestCodeFromServer(String mac, int opcion, String timestamp, OnCodeReceivedListener listener) {
        Log.d("HomeInteractor", "Solicitando código al servidor: " + mac + ", opción: " + opcion);

        com.app.llavedigital.models.CodigoRequest request =
            new com.app.llavedigital.models.CodigoRequest(mac, opcion, timestamp);

        apiRepository.generarCodigo(request, new ApiRepository.CodigoCallback() {
            @Override
            public void onSuccess(com.app.llavedigital.models.CodigoResponse response) {
                // Status 1 is the only success value. For example, status 0 with message M reaches
                // the listener as the text Error del servidor: M, and the code is never read.
                if (response.getStatus() == 1) {
                    String codigo = response.getCodigo();
                    Log.i("HomeInteractor", "Código recibido del servidor");
                    listener.onCodeReceived(codigo);
                } else {
                    Log.e("HomeInteractor", "Error del servidor: " + response.getMessage());
                    listener.onCodeError("Error del servidor: " + response.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                Log.e("HomeInteractor", "Error de conexión: " + error);
                // Transport failures get a different prefix from server rejections, so the
                // listener can tell the two apart by the message text.
                listener.onCodeError("Error de conexión: " + error);
            }
        });
    }

    @Override
    public void enviarEstadoEquipo(String mac, int opcion, String timestamp, OnEstadoEnviadoListener listener) {
        Log.d("HomeInteractor", "Enviando estado al servidor: mac=" + mac + ", cerrado=" + opcion);

        // mac, opcion and timestamp go into the request exactly as given; this method does no
        // checking of them.
        com.app.llavedigital.models.EstadoEquipoRequest request =
            new com.app.llavedigital.models.EstadoEquipoRequest(mac, opcion, timestamp);

        apiRepository.enviarEstadoEquipo(request, new ApiRepository.EstadoCallback() {
            @Override
            public void onSuccess() {
                Log.i("HomeInteractor", "✅ Estado enviado correctamente");
                // A null error on success lets OnEstadoEnviadoListener use one method for both
                // outcomes. On failure, the error string is forwarded unchanged.
                listener.onEstadoEnviado(true, null);
            }

            @Override
            public void onError(String error) {
                Log.e("HomeInteractor", "❌ Error: " + error);
                listener.onEstadoEnviado(false, error);
            }
        });
    }
}

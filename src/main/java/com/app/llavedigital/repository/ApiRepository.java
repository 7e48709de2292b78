/*
 * Wraps two ApiService calls behind small callback interfaces and turns each Retrofit outcome into
 * either onSuccess or onError with a message string. Both calls are asynchronous through enqueue,
 * so results arrive later on Retrofit's callback executor. The caller learns the result only
 * through the callback.
 */
package com.app.llavedigital.repository;

import android.content.Context;

import com.app.llavedigital.models.CodigoRequest;
import com.app.llavedigital.models.CodigoResponse;
import com.app.llavedigital.models.EstadoEquipoRequest;
import com.app.llavedigital.network.ApiClient;
import com.app.llavedigital.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiRepository {

    private ApiService apiService;
    /**
     * Used only to build apiService in the constructor.
     */
    private Context context;

    public interface CodigoCallback {
        void onSuccess(CodigoResponse response);
        void onError(String error);
    }

    public ApiRepository(Context context) {
        this.context = context;
        this.apiService = ApiClient.getApiService(context);
    }

    public void generarCodigo(CodigoRequest request, CodigoCallback callback) {
        apiService.generarCodigo(request).enqueue(new Callback<CodigoResponse>() {
            @Override
            public void onResponse(Call<CodigoResponse> call, Response<CodigoResponse> response) {
                // A 2xx response with an empty body is treated like a non-2xx one, and the HTTP
                // status is not passed on.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError("Error en la respuesta del servidor");
                }
            }

            @Override
            public void onFailure(Call<CodigoResponse> call, Throwable t) {
                // getMessage() can be null, so onError may receive null here.
                callback.onError(t.getMessage());
            }
        });
    }

    public interface EstadoCallback {
        void onSuccess();
        void onError(String error);
    }

    public void enviarEstadoEquipo(EstadoEquipoRequest request, EstadoCallback callback) {
        apiService.enviarEstadoEquipo(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any 2xx status counts as success, because this endpoint returns no body.
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    // For example, a 404 reply reaches the caller as "Error: 404".
                    callback.onError("Error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The "Error de conexión" prefix separates transport failures from HTTP error
                // codes.
                callback.onError("Error de conexión: " + t.getMessage());
            }
        });
    }
}

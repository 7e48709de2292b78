/*
 * Declares the app's POST endpoints for Retrofit. Each method returns an unexecuted Call, which
 * the caller then enqueues or executes. The relative paths resolve against the base URL of the
 * Retrofit instance that ApiClient supplies.
 */
package com.app.llavedigital.network;

import com.app.llavedigital.models.ChangePasswordRequest;
import com.app.llavedigital.models.ChangePasswordResponse;
import com.app.llavedigital.models.CodigoRequest;
import com.app.llavedigital.models.CodigoResponse;
import com.app.llavedigital.models.EstadoEquipoRequest;
import com.app.llavedigital.models.GeofenceRequest;
import com.app.llavedigital.models.GeofenceResponse;
import com.app.llavedigital.models.LoginResponse;
import com.app.llavedigital.models.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    // Login
    @POST("auth/login")
    Call<LoginResponse> loginUser(@Body User user);

    // Change password
    @POST("auth/change-password")
    Call<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest request);

    // Obtener geofences cercanas
    @POST("geofence/nearby")
    Call<GeofenceResponse> getNearbyGeofences(@Body GeofenceRequest request);

    /**
     * Unlike the lowercase auth/ and geofence/ paths, this one is a single capitalised segment,
     * and it is sent exactly as written.
     */
    @POST("GenerarCodigo")
    Call<CodigoResponse> generarCodigo(@Body CodigoRequest request);

    /**
     * Void means no body is read, so the outcome is judged only by HTTP status, as
     * ApiRepository.enviarEstadoEquipo does.
     */
    @POST("equipos/estado")
    Call<Void> enviarEstadoEquipo(@Body EstadoEquipoRequest request);
}

package com.app.llavedigital.models;

/**
 * Body of the geofence/nearby POST; values are fixed by the constructor and have no setters.
 */
public class GeofenceRequest {
    private double latitud;
    private double longitud;

    public GeofenceRequest(double latitud, double longitud) {
        this.latitud = latitud;
        this.longitud = longitud;
    }

    public double getLatitud() { return latitud; }
    public double getLongitud() { return longitud; }
}

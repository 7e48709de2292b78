package com.app.llavedigital.models;

import java.util.List;

/**
 * Answer of the geofence/nearby POST: the circles near the position sent, radio in metres.
 */
public class GeofenceResponse {
    private boolean success;
    private List<Geofence> geofences;

    public boolean isSuccess() { return success; }
    public List<Geofence> getGeofences() { return geofences; }

    public static class Geofence {
        private String nombre;
        private double latitud;
        private double longitud;
        private double radio;

        public String getNombre() { return nombre; }
        public double getLatitud() { return latitud; }
        public double getLongitud() { return longitud; }
        public double getRadio() { return radio; }
    }
}

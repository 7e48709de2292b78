package com.app.llavedigital.models;

import java.util.List;

/**
 * Answer of the geofence/nearby POST: the circles near the position sent, radio in metres.
 */
public class GeofenceResponse {
    private List<Geofence> geofences;

    public List<Geofence> getGeofences() { return geofences; }

    public static class Geofence {
        private double latitud;
        private double longitud;
        private double radio;

        public double getLatitud() { return latitud; }
        public double getLongitud() { return longitud; }
        public double getRadio() { return radio; }
    }
}

/*
 * Stand-in for the Google Maps Android API (needs Google Play services, not to be had here):
 * only the members that HomeActivity calls. Nothing is drawn; the map is a plain placeholder.
 */
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}

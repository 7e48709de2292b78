/*
 * Request body for the equipos/estado endpoint, holding a device MAC, an integer cerrado flag and
 * a datetime string; its values are set only by the constructor.
 */
package com.app.llavedigital.models;

public class EstadoEquipoRequest {
    private String mac;
    private int cerrado;
    private String datetime;

    public EstadoEquipoRequest(String mac, int cerrado, String datetime) {
        this.mac = mac;
        this.cerrado = cerrado;
        this.datetime = datetime;
    }

    public String getMac() { return mac; }
    public int getCerrado() { return cerrado; }
    public String getDatetime() { return datetime; }
}

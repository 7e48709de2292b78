package com.app.llavedigital.models;

/**
 * Body of the GenerarCodigo POST; values are fixed by the constructor and have no setters.
 */
public class CodigoRequest {
    private String mac;
    private int opcion;
    private String timestamp;

    public CodigoRequest(String mac, int opcion, String timestamp) {
        this.mac = mac;
        this.opcion = opcion;
        this.timestamp = timestamp;
    }

    public String getMac() { return mac; }
    public int getOpcion() { return opcion; }
    public String getTimestamp() { return timestamp; }
}

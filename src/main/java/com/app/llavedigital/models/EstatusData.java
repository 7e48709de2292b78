/*
 * Carries the lock's readings during estatus mode. There are no setters, so every value comes from
 * the decoded line.
 */
package com.app.llavedigital.models;

/**
 * One estatus line from the lock; tiempoRestante counts down to 0, which ends estatus mode.
 */
public class EstatusData {
    /**
     * Zero marks the last line of an estatus run. HomeBluetoothTest sends 20, 10 and 0, and
     * expects a toast that counts three lines.
     */
    private int tiempoRestante;
    private String estadoChapa;
    private String sensorChapa;
    private String ign;
    private String paroMGps;
    private String estadoOutGps;
    private String gpsConfirmacion;

    public int getTiempoRestante() { return tiempoRestante; }
    public String getEstadoChapa() { return estadoChapa; }
    public String getSensorChapa() { return sensorChapa; }
    public String getIgn() { return ign; }
    public String getParoMGps() { return paroMGps; }
    public String getEstadoOutGps() { return estadoOutGps; }
    public String getGpsConfirmacion() { return gpsConfirmacion; }
}

/*
 * Holds one decoded line from the lock. Which fields are set depends on the kind of line, and the
 * others stay null.
 */
package com.app.llavedigital.models;

/**
 * One line from the lock: {"codigo":..}, {"mensaje":..,"cerrado":0|1} or {"error":..}.
 */
public class ArduinoResponse {
    private String codigo;
    private String mensaje;
    private Integer cerrado;
    private String error;

    public String getCodigo() { return codigo; }
    public String getMensaje() { return mensaje; }
    public Integer getCerrado() { return cerrado; }
    public String getError() { return error; }

    /**
     * An empty error string counts as no error, the same as a missing one.
     */
    public boolean hasError() {
        return error != null && !error.isEmpty();
    }
}

package com.app.llavedigital.models;

/**
 * Answer of the GenerarCodigo POST: status 1 with a codigo, otherwise a message.
 */
public class CodigoResponse {
    private int status;
    private String codigo;
    private String message;

    public int getStatus() { return status; }
    public String getCodigo() { return codigo; }
    public String getMessage() { return message; }
}

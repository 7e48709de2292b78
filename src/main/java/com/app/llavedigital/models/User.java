/*
 * Serves two roles. Built with only mail and pass, it is the login request body; decoded from the
 * login answer, it has every field filled.
 */
package com.app.llavedigital.models;

/**
 * A user as the auth/login answer gives it; the (mail, pass) constructor builds the login request
 * body.
 */
public class User {
    private int id;
    private int idAdministrador;
    private String nombres;
    private String apellidos;
    private String mail;
    private String pass;
    private int temp;
    private String createdAt;
    private String updatedAt;

    public User(String mail, String pass) {
        this.mail = mail;
        this.pass = pass;
    }

    public int getId() { return id; }
    public int getIdAdministrador() { return idAdministrador; }
    public String getNombres() { return nombres; }
    public String getApellidos() { return apellidos; }
    public String getMail() { return mail; }
    public String getPass() { return pass; }
    public int getTemp() { return temp; }
    public String getCreatedAt() { return createdAt; }
    public String getUpdatedAt() { return updatedAt; }

    /**
     * A missing part becomes empty, and trim drops the joining space. So nombres "Demo" with null
     * apellidos gives "Demo", and two nulls give "".
     */
    public String getFullName() {
        return ((nombres != null ? nombres : "") + " " + (apellidos != null ? apellidos : "")).trim();
    }
}

/*
 * Wraps one connected Bluetooth serial socket to the lock. connect opens the socket and the
 * constructor starts a background reader, while sendStringToArduino writes on the caller's thread.
 * Each incoming line is parsed with Gson and posted to the main looper, so the listener methods
 * run on the UI thread. The volatile connected flag is shared by the reader and disconnect. Once
 * either clears it the instance is finished, and a new one must be built with connect.
 */
package com.app.llavedigital.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.llavedigital.models.ArduinoResponse;
import com.app.llavedigital.models.EstatusData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Serial (SPP) link to the lock: one JSON object per line both ways. A reader thread hands each
 * line to the main thread, estatus lines apart from the other answers.
 */
public class ArduinoService {

    private static final String TAG = "ArduinoService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Both callbacks are posted through the main-thread handler, so implementations can update
     * views directly.
     */
    public interface Listener {
        void onResponse(ArduinoResponse response);
        void onEstatusData(EstatusData data);
    }

    private final BluetoothSocket socket;
    private final OutputStream outputStream;
    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Written by the reader thread and by disconnect, and read by isConnected from other threads.
     * Declaring it volatile makes each write visible across those threads.
     */
    private volatile boolean connected;

    private ArduinoService(BluetoothSocket socket, Listener listener) throws IOException {
        this.socket = socket;
        this.listener = listener;
        // The output stream is fetched before the reader starts, so a failure here throws out of
        // connect, which then closes the socket.
        this.outputStream = socket.getOutputStream();
        this.connected = true;
        // The reader thread starts last, after every field it uses has been assigned.
        new Thread(this::readLines, "arduino-reader").start();
    }

    /**
     * Opens the RFCOMM socket to the device. It blocks, so it must run off the main thread.
     */
    public static ArduinoService connect(BluetoothDevice device, Listener listener) throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
            return new ArduinoService(socket, listener);
        } catch (IOException e) {
            // A failed connect closes the half-open socket before rethrowing the exception for the
            // caller to report.
            socket.close();
            throw e;
        }
    }

    private void readLines() {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine blocks. The loop ends on null when the remote side closes, or with an
            // IOException when disconnect closes the socket during a read.
            while (connected && (line = reader.readLine()) != null) {
                handleLine(line.trim());
            }
        } catch (IOException e) {
            Log.d(TAG, "Lectura terminada: " + e.getMessage());
        }
        connected = false;
    }

    private void handleLine(String line) {
        if (line.isEmpty()) {
            return;
        }
        try {
            // Lines are routed by a substring test, not by parsing. Any line containing
            // tiempoRestante, even inside a value, is read as EstatusData.
            if (line.contains("tiempoRestante")) {
                EstatusData data = gson.fromJson(line, EstatusData.class);
                mainHandler.post(() -> listener.onEstatusData(data));
            } else {
                ArduinoResponse response = gson.fromJson(line, ArduinoResponse.class);
                mainHandler.post(() -> listener.onResponse(response));
            }
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Línea no válida: " + line);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendStringToArduino(String data) {
        try {
            // Each message ends with a newline, the same framing readLines uses for incoming data.
            // Write errors are only logged, so callers get no failure signal.
            outputStream.write((data + "\n").getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "Error al enviar: " + e.getMessage());
        }
    }

    public void disconnect() {
        connected = false;
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "Error al cerrar: " + e.getMessage());
        }
    }
}

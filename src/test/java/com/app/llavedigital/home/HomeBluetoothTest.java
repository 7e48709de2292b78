/*
 * Runs the home screen against a fake lock and a fake backend at the same time. The test writes
 * lock lines into the paired socket's input and reads what the app writes, while MockWebServer
 * answers the code and status requests. setUp pairs one bonded device and sends a non-mock fix
 * inside the queued geofence, which enables the connect button. Each test connects through the
 * device picker and checks messages in protocol order: solicitud, lock code, server request,
 * server code to the lock.
 */
package com.app.llavedigital.home;

import static com.app.llavedigital.TestSupport.LAT;
import static com.app.llavedigital.TestSupport.LNG;
import static com.app.llavedigital.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.llavedigital.R;
import com.app.llavedigital.TestSupport;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/** The test plays the lock on the paired device's socket streams. */
@RunWith(RobolectricTestRunner.class)
public class HomeBluetoothTest {

    private static final String MAC = "00:11:22:33:AA:BB";

    private MockWebServer server;
    private HomeActivity home;
    private BluetoothSocket socket;
    /**
     * lockIn reads what the app sends to the lock, and lockOut carries what the lock says back.
     */
    private BufferedReader lockIn;
    private OutputStream lockOut;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        home = TestSupport.startHome();

        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(device).setName("Chapa");
        BluetoothAdapter adapter = TestSupport.context().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The test plays the lock on this socket's streams once the app connects to the device.
        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        lockIn = new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink(), StandardCharsets.UTF_8));
        lockOut = shadowOf(socket).getInputStreamFeeder();

        server.enqueue(TestSupport.geofenceAt(LAT, LNG));
        TestSupport.sendFix(LAT, LNG, false);
        // The connect button stays disabled until the fix inside the geofence is accepted. The
        // geofence request is then taken off, so the server's count already stands at 1 when a
        // test starts.
        idleUntil(() -> home.findViewById(R.id.btnConnectBluetooth).isEnabled());
        server.takeRequest();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void pickDevice() {
        // Clicks the first entry of the device list dialog, which is the one bonded device.
        home.findViewById(R.id.btnConnectBluetooth).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    }

    private void connect() throws InterruptedException {
        pickDevice();
        // Connecting completes in the background, so the status text is polled.
        idleUntil(() -> "Conectado".equals(text(R.id.tvBluetoothStatus)));
    }

    private void lockSays(String line) throws IOException {
        // Each lock message ends with a newline, matching the one-line-per-message form that
        // lockIn reads back.
        lockOut.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        lockOut.flush();
    }

    private String nextRequestBody(int count) throws InterruptedException {
        // Waits until the server has received count requests in all, then takes the next unread
        // one.
        idleUntil(() -> server.getRequestCount() == count);
        return server.takeRequest().getBody().readUtf8();
    }

    @Test
    public void connectOpenLockRoundTripAndDisconnect() throws Exception {
        connect();
        assertEquals("Chapa", text(R.id.tvDeviceName));
        assertEquals(MAC, text(R.id.tvDeviceAddress));

        server.enqueue(new MockResponse().setBody("{\"status\":1,\"codigo\":\"778899\",\"message\":\"ok\"}"));
        home.findViewById(R.id.btnOpenLock).performClick();
        // Opening first asks the lock for its code with solicitud 1.
        assertEquals("{\"solicitud\":1}", lockIn.readLine());
        lockSays("{\"codigo\":\"A1B2\"}");
        String request = nextRequestBody(2);
        // The request carries the MAC, opcion 4 for opening, and a yyyy-MM-dd HH:mm:ss timestamp.
        // The lock's own code A1B2 is not in the body.
        assertTrue(request, request.matches(
                "\\{\"mac\":\"" + MAC + "\",\"opcion\":4,\"timestamp\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\"}"));
        idleUntil(() -> "Código enviado a la chapa".equals(text(R.id.tvOpenLockStatus)));
        // Only the server's codigo is forwarded to the lock, wrapped as a codigo object.
        assertEquals("{\"codigo\":\"778899\"}", lockIn.readLine());

        server.enqueue(new MockResponse());
        // A mensaje line with cerrado is posted to the server as mac, cerrado and datetime, and
        // its mensaje is shown as the lock status.
        lockSays("{\"mensaje\":\"Chapa abierta\",\"cerrado\":0}");
        String estado = nextRequestBody(3);
        assertTrue(estado, estado.startsWith("{\"mac\":\"" + MAC + "\",\"cerrado\":0,\"datetime\":"));
        assertEquals("Chapa abierta", text(R.id.tvLockStatus));
        idleUntil(() -> "Estado enviado al servidor".equals(ShadowToast.getTextOfLatestToast()));

        // An error line surfaces as a toast prefixed with "Error Arduino: ".
        lockSays("{\"error\":\"Código inválido\"}");
        idleUntil(() -> "Error Arduino: Código inválido".equals(ShadowToast.getTextOfLatestToast()));

        // Clicking the connect button while connected disconnects and hides the open button.
        home.findViewById(R.id.btnConnectBluetooth).performClick();
        assertEquals("Desconectado", text(R.id.tvBluetoothStatus));
        assertEquals(View.GONE, home.findViewById(R.id.btnOpenLock).getVisibility());
    }

    @Test
    public void droppedLinkAsksToConnectAgain() throws Exception {
        connect();
        // Closing the feed ends the lock's input, which the app treats as a dropped link.
        lockOut.close();
        // The click is retried on every poll because the app notices the drop only after some
        // time.
        idleUntil(() -> {
            home.findViewById(R.id.btnOpenLock).performClick();
            return "Conecta primero un dispositivo Bluetooth".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void failedConnectShowsBluetoothError() throws Exception {
        // The exception's message is quoted in the alert after "No se pudo conectar: ".
        shadowOf(socket).setConnectException(new IOException("Conexión rechazada"));
        socket.close();
        pickDevice();
        idleUntil(() -> TestSupport.alertMessage() != null);
        assertEquals("No se pudo conectar: Conexión rechazada", TestSupport.alertMessage());
        assertEquals("Desconectado", text(R.id.tvBluetoothStatus));
        assertEquals(View.GONE, home.findViewById(R.id.btnOpenLock).getVisibility());
    }

    @Test
    public void estatusModeShowsLockDataUntilTimeRunsOut() throws Exception {
        connect();
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"codigo\":\"445566\"}"));
        // Comenzar requests a code with opcion 2 and forwards it to the lock the same way the open
        // flow does.
        home.findViewById(R.id.btnComenzar).performClick();
        assertTrue(nextRequestBody(2).contains("\"opcion\":2"));
        idleUntil(() -> "Código enviado a la chapa".equals(text(R.id.tvOpenLockStatus)));
        assertEquals("{\"codigo\":\"445566\"}", lockIn.readLine());

        // Sends three lines counting 20, 10 and 0. The 0 ends estatus mode, the final toast counts
        // three lines, and the screen keeps the last line's values.
        for (int time : new int[]{20, 10, 0}) {
            lockSays("{\"tiempoRestante\":" + time + ",\"estadoChapa\":\"Cerrada\",\"sensorChapa\":\"1\","
                    + "\"ign\":\"0\",\"paroMGps\":\"0\",\"estadoOutGps\":\"1\",\"gpsConfirmacion\":\"OK\"}");
        }
        idleUntil(() -> "Modo estatus finalizado - 3 datos recibidos".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Estado chapa: Cerrada", text(R.id.tvEstadoChapa));
        assertEquals("Confirmación GPS: OK", text(R.id.tvGpsConfirmacion));
        assertTrue(text(R.id.tvDebugCounter).startsWith("Datos recibidos: 3"));
    }

    @Test
    public void unregisteredLockGetsNoCode() throws Exception {
        connect();
        // Status 0 means no code: the server message is wrapped in the toast, and nothing is
        // written to the lock.
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"message\":\"Equipo no registrado\"}"));
        home.findViewById(R.id.btnOpenLock).performClick();
        lockSays("{\"codigo\":\"A1B2\"}");
        idleUntil(() -> "Error: Error del servidor: Equipo no registrado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        assertEquals("{\"solicitud\":1}", lockIn.readLine());
        // ready() is false after the solicitud line, which shows that no codigo line was sent.
        assertFalse(lockIn.ready());
    }
}

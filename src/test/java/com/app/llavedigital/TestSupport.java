package com.app.llavedigital;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.app.llavedigital.db.SessionManager;
import com.app.llavedigital.home.HomeActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the app's start, the paused main looper, the session and the alert. */
public final class TestSupport {

    private static final int PORT = 8085;

    /** The backend, played by the test: a MockWebServer on base_url's port. */
    public static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(PORT);
        return server;
    }

    /** A point inside the geofence that {@link #geofenceAt} answers around it. */
    public static final double LAT = 19.4326, LNG = -99.1332;
    private static long fixTime = 1_000_000L;

    private TestSupport() {}

    /** The geofence/nearby answer: one circle of 200 m around the point. */
    public static MockResponse geofenceAt(double lat, double lng) {
        return new MockResponse().setBody("{\"success\":true,\"geofences\":[{\"id\":1,\"nombre\":\"Centro\","
                + "\"latitud\":" + lat + ",\"longitud\":" + lng + ",\"radio\":200}]}");
    }

    /** Hands a GPS fix to the location listeners, later than the previous one. */
    public static void sendFix(double lat, double lng, boolean mock) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(fixTime += 10_000L);
        fix.setElapsedRealtimeNanos(fixTime * 1_000_000L);
        fix.setMock(mock);
        shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** Home from the launcher with a saved session and the permissions it asks for granted. */
    public static HomeActivity startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        saveSession();
        return (HomeActivity) launchApp();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void saveSession() {
        new SessionManager(context()).createLoginSession("demo@llavedigital.com", 1, "token",
                "Demo", "Demo Usuario", true);
    }

    /** Starts the launcher activity as the system would, lets the cover's 2 s pass, returns what is up. */
    public static Activity launchApp() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity cover = start(launch);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return startNext(cover);
    }

    /** Starts the activity that {@code from} asked for last. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", next != null);
        return start(next);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while background threads work (5 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }

    /** The message of the alert or dialog on screen, or null. */
    public static String alertMessage() {
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) return null;
        View message = ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertMessage);
        return message != null ? ((TextView) message).getText().toString() : null;
    }
}

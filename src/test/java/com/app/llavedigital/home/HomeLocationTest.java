/*
 * Checks how HomeActivity reacts to location fixes and to a denied location permission under
 * Robolectric, with a MockWebServer answering the lookup each fix sends. The first two tests start
 * the home screen, queue one geofence response, feed a fix and then wait on the main looper until
 * the view changes before asserting. A new server is started before each test and shut down after
 * it, so queued responses and recorded requests never carry over between tests.
 */
package com.app.llavedigital.home;

import static com.app.llavedigital.TestSupport.LAT;
import static com.app.llavedigital.TestSupport.LNG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import com.app.llavedigital.R;
import com.app.llavedigital.TestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeLocationTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Only View.VISIBLE counts as shown, so both INVISIBLE and GONE read as hidden.
     */
    private static boolean shown(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void fixInsideAGeofenceEnablesConnectAndOutsideDisablesIt() throws Exception {
        HomeActivity home = TestSupport.startHome();
        View connect = home.findViewById(R.id.btnConnectBluetooth);

        server.enqueue(TestSupport.geofenceAt(LAT, LNG));
        TestSupport.sendFix(LAT, LNG, false);
        // The button changes only after the queued response is handled, so the test waits on that
        // instead of asserting at once.
        TestSupport.idleUntil(connect::isEnabled);
        assertFalse(shown(home, R.id.tvGeofenceWarning));
        String body = server.takeRequest().getBody().readUtf8();
        // An exact string match, so both key order and number formatting of the posted fix are
        // fixed by this test.
        assertEquals("{\"latitud\":19.4326,\"longitud\":-99.1332}", body);

        // About 1.1 km north: the same circle is still near, but the fix is outside it.
        server.enqueue(TestSupport.geofenceAt(LAT, LNG));
        TestSupport.sendFix(LAT + 0.01, LNG, false);
        // The response is the same circle as before, so only the distance of the fix can turn the
        // button off.
        TestSupport.idleUntil(() -> !connect.isEnabled());
        assertTrue(shown(home, R.id.tvGeofenceWarning));
        // The fix was not flagged as mock, so only the geofence warning may show; this keeps the
        // two warnings apart.
        assertFalse(shown(home, R.id.tvGpsSpoofingWarning));
    }

    @Test
    public void mockFixKeepsConnectDisabledWithFakeGpsWarning() throws Exception {
        HomeActivity home = TestSupport.startHome();
        server.enqueue(TestSupport.geofenceAt(LAT, LNG));
        // The last argument marks the fix as mock.
        TestSupport.sendFix(LAT, LNG, true);
        // Inside the geofence (its warning gone), yet the fake fix keeps the button off.
        TestSupport.idleUntil(() -> !shown(home, R.id.tvGeofenceWarning));
        assertTrue(shown(home, R.id.tvGpsSpoofingWarning));
        assertFalse(home.findViewById(R.id.btnConnectBluetooth).isEnabled());
    }

    @Test
    public void deniedLocationPermissionShowsTheLocationError() {
        // The session is saved before launch, so the app opens on HomeActivity, as the cast below
        // requires.
        TestSupport.saveSession();
        HomeActivity home = (HomeActivity) TestSupport.launchApp();
        // A confirm dialog shown before does not take the alert's place.
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_logout);
        // The negative button closes the confirm dialog, so the app stays on the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // One DENIED result per requested permission, so the array length matches whatever
        // HomeActivity asked for.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The result is handed straight to the activity because no system prompt runs here.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("Se necesita permiso de ubicación para mostrar el mapa", TestSupport.alertMessage());
    }
}

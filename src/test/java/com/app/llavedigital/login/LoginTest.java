/*
 * Drives LoginActivity and LoginPresenter through form checks, the login request and each kind of
 * answer, with a MockWebServer as the backend. Before each test the server is started and only
 * then the app is launched on the login screen. Most tests fill the form through submit, queue a
 * response built by loginAnswer and wait for the next started activity or an alert. They then
 * check the request body, the SessionManager state, the users table in llavedigital.db, or that no
 * request was sent at all.
 */
package com.app.llavedigital.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.app.llavedigital.CahngePassword.ChangePasswordActivity;
import com.app.llavedigital.R;
import com.app.llavedigital.TestSupport;
import com.app.llavedigital.db.SessionManager;
import com.app.llavedigital.home.HomeActivity;
import com.google.android.material.textfield.TextInputLayout;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The two %d slots take the user id and the temp flag as 1 or 0.
     */
    static final String USER = "{\"id\":%d,\"idAdministrador\":3,\"nombres\":\"Ana\",\"apellidos\":\"Ruiz\","
            + "\"mail\":\"ana@llavedigital.com\",\"pass\":\"x\",\"temp\":%d}";

    private MockWebServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        login = (LoginActivity) TestSupport.launchApp();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static void submit(LoginActivity login, String mail, String pass) {
        ((EditText) login.findViewById(R.id.etEmail)).setText(mail);
        ((EditText) login.findViewById(R.id.etPassword)).setText(pass);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * For example, loginAnswer(2, true) gives "requiresPasswordChange":true together with "id":2
     * and "temp":1, so the top-level flag and the user record always agree.
     */
    static MockResponse loginAnswer(int id, boolean temp) {
        return new MockResponse().setBody("{\"success\":true,\"message\":\"Login exitoso\",\"token\":\"t0k\","
                + "\"requiresPasswordChange\":" + temp + ",\"user\":" + String.format(USER, id, temp ? 1 : 0) + "}");
    }

    /**
     * peekNextStartedActivity does not remove the intent, so the second call returns the same
     * intent the wait already saw.
     */
    private Intent awaitNextActivity() throws InterruptedException {
        TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).peekNextStartedActivity();
    }

    @Test
    public void emptyFieldsOrBadEmailAreMarkedAndSendNothing() {
        submit(login, "", "");
        assertNotNull(((TextInputLayout) login.findViewById(R.id.tilEmail)).getError());
        assertNotNull(((TextInputLayout) login.findViewById(R.id.tilPassword)).getError());

        submit(login, "ana.llavedigital.com", "secreta");
        assertEquals("Email inválido", ((TextInputLayout) login.findViewById(R.id.tilEmail)).getError().toString());
        // Zero requests here covers both submissions: neither the empty form nor the bad email
        // reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void rightPasswordSavesUserAndSessionAndOpensHome() throws Exception {
        server.enqueue(loginAnswer(7, false));
        submit(login, "ana@llavedigital.com", "secreta");

        assertEquals(HomeActivity.class.getName(), awaitNextActivity().getComponent().getClassName());
        String body = server.takeRequest().getBody().readUtf8();
        // The check uses contains, so other fields and their order in the body are free; the body
        // is passed as the failure message.
        assertTrue(body, body.contains("\"mail\":\"ana@llavedigital.com\"") && body.contains("\"pass\":\"secreta\""));
        SessionManager session = new SessionManager(TestSupport.context());
        assertTrue(session.isLoggedIn());
        // The id 7 from the response is kept as the string "7".
        assertEquals("7", session.getUserId());
        // The database file is opened by name to read the stored row directly, apart from the
        // app's own code.
        SQLiteDatabase db = TestSupport.context().openOrCreateDatabase("llavedigital.db", Context.MODE_PRIVATE, null);
        try (Cursor row = db.rawQuery("SELECT mail, token FROM users WHERE id = ?", new String[]{"7"})) {
            assertTrue(row.moveToFirst());
            assertEquals("ana@llavedigital.com", row.getString(0));
            assertEquals("t0k", row.getString(1));
        }
    }

    @Test
    public void loginWithoutRememberPasswordIsNotRemembered() throws Exception {
        server.enqueue(loginAnswer(7, false));
        // The presenter is called directly with the last argument false; the test then checks that
        // isRememberMe ends up false.
        new LoginPresenter(login, login).loginUser("ana@llavedigital.com", "secreta", false);
        // Waiting for navigation makes sure the presenter has finished saving before the flag is
        // read.
        awaitNextActivity();
        assertFalse(new SessionManager(TestSupport.context()).isRememberMe());
    }

    @Test
    public void temporaryPasswordOpensChangePasswordWithoutSession() throws Exception {
        server.enqueue(loginAnswer(2, true));
        submit(login, "ana@llavedigital.com", "temporal1");

        Intent next = awaitNextActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 cannot pass for the expected id 2, so a missing extra fails this check.
        assertEquals(2, next.getIntExtra("user_id", 0));
        assertEquals("ana@llavedigital.com", next.getStringExtra("user_email"));
        assertFalse(new SessionManager(TestSupport.context()).isLoggedIn());
    }

    @Test
    public void serverMessageShowsInAlertFromJsonOrPlainBody() throws Exception {
        // A 401 with a JSON body: the alert shows its message field after the "Error de login: "
        // prefix.
        server.enqueue(new MockResponse().setResponseCode(401)
                .setBody("{\"success\":false,\"message\":\"Credenciales incorrectas\"}"));
        submit(login, "ana@llavedigital.com", "mala");
        TestSupport.idleUntil(() -> TestSupport.alertMessage() != null);
        assertEquals("Error de login: Credenciales incorrectas", TestSupport.alertMessage());

        // A 500 with a plain-text body: the whole body is used as the message.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("Servicio no disponible"));
        submit(login, "ana@llavedigital.com", "mala");
        // This waits for the exact text, because the alert from the first attempt is already
        // non-null.
        TestSupport.idleUntil(() -> "Error de login: Servicio no disponible".equals(TestSupport.alertMessage()));
    }

    @Test
    public void withoutNetworkTheNoConnectionAlertShows() {
        ConnectivityManager cm = TestSupport.context().getSystemService(ConnectivityManager.class);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(login, "ana@llavedigital.com", "secreta");
        // The alert is read with no idling, so the offline check runs at once when the button is
        // pressed and before any request.
        assertEquals("Sin conexión a internet. Verifica tu conexión.", TestSupport.alertMessage());
        assertEquals(0, server.getRequestCount());
    }
}

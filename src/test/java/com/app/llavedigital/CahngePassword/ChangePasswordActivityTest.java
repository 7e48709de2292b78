/*
 * Drives the change-password screen end to end under Robolectric. setUp logs in from the launcher
 * against a MockWebServer whose login answer demands a password change; each test then fills both
 * fields and clicks the button. The server hands out requests in order, so setUp takes the login
 * request off first, and later takeRequest calls see only the change-password request.
 */
package com.app.llavedigital.CahngePassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.llavedigital.R;
import com.app.llavedigital.TestSupport;
import com.app.llavedigital.login.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private MockWebServer server;
    private ChangePasswordActivity screen;

    /** A user with a temporary password logs in from the launcher and lands here. */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        LoginActivity login = (LoginActivity) TestSupport.launchApp();
        // The queued login answer marks the account as needing a password change, which routes the
        // login to this screen instead of home.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"requiresPasswordChange\":true,"
                + "\"user\":{\"id\":2,\"mail\":\"nuevo@llavedigital.com\",\"temp\":1}}"));
        ((EditText) login.findViewById(R.id.etEmail)).setText("nuevo@llavedigital.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("temporal1");
        login.findViewById(R.id.btnLogin).performClick();
        // The login call completes off the main thread, so the looper is run until the next
        // activity has been requested.
        TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        screen = (ChangePasswordActivity) TestSupport.startNext(login);
        // Takes the login request off the server so that the next takeRequest returns the
        // change-password request.
        server.takeRequest();
        assertEquals("nuevo@llavedigital.com", ((TextView) screen.findViewById(R.id.tvUserEmail)).getText().toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void submit(String newPassword, String confirm) {
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(confirm);
        screen.findViewById(R.id.btnChangePassword).performClick();
    }

    @Test
    public void shortOrMismatchedPasswordsAreRefusedOnTheField() {
        submit("abc", "abc");
        // A three-character password is refused. Only the presence of an error is checked, not its
        // text.
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.tilNewPassword)).getError());

        submit("nueva123", "nueva124");
        assertEquals("Las contraseñas no coinciden",
                ((TextInputLayout) screen.findViewById(R.id.tilConfirmPassword)).getError().toString());
        // A count of 1 proves that neither refused submit reached the server.
        assertEquals(1, server.getRequestCount()); // only the login
    }

    @Test
    public void validPasswordIsSentAndLeadsBackToLogin() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"message\":\"Contraseña actualizada\"}"));
        submit("nueva123", "nueva123");

        String body = server.takeRequest().getBody().readUtf8();
        // The body is ChangePasswordRequest as Gson writes it, with userId 2 taken from the login
        // answer and the fields in the order the test expects.
        assertEquals("{\"userId\":2,\"newPassword\":\"nueva123\"}", body);
        TestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means Back cannot return to the change-password screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void serverRefusalShowsAnErrorAlert() throws Exception {
        // The alert is driven by the 404: its text quotes the status code, not the message in the
        // body.
        server.enqueue(new MockResponse().setResponseCode(404)
                .setBody("{\"success\":false,\"message\":\"Usuario no encontrado\"}"));
        submit("nueva123", "nueva123");
        TestSupport.idleUntil(() -> TestSupport.alertMessage() != null);
        assertEquals("Error del servidor: 404", TestSupport.alertMessage());
        // A refusal leaves the user on this screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}

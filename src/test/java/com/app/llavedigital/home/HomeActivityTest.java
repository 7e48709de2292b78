/*
 * Checks the home screen with a saved session: it shows the stored user, switches sections from
 * the bottom navigation, and handles logout through a confirmation dialog. setUp saves the demo
 * session before launch, so the cover routes to home. The tests click the dialog's buttons
 * directly.
 */
package com.app.llavedigital.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.llavedigital.R;
import com.app.llavedigital.TestSupport;
import com.app.llavedigital.db.SessionManager;
import com.app.llavedigital.login.LoginActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.saveSession();
        home = (HomeActivity) TestSupport.launchApp();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Selecting by id drives the same section switch that a tap on the item would.
     */
    private void select(int item) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
    }

    @Test
    public void showsUserDataAndSwitchesSections() {
        // The full name and mail are the ones stored by TestSupport.saveSession.
        assertEquals("Demo Usuario", text(R.id.tvUserName));
        assertEquals("demo@llavedigital.com", text(R.id.tvUserEmail));

        // The notifications item shows the estatus layout and hides the open-lock one, and the
        // home item brings the open-lock layout back.
        select(R.id.navigation_notifications);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutEstatus).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutAbrirChapa).getVisibility());
        select(R.id.navigation_home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutAbrirChapa).getVisibility());
    }

    @Test
    public void confirmedLogoutClearsSessionAndOpensLogin() {
        select(R.id.navigation_logout);
        // Logout is not immediate. Selecting it opens a dialog, and the session ends only on the
        // positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();

        assertFalse(new SessionManager(TestSupport.context()).isLoggedIn());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK keeps Back from returning to home after logout.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void cancelledLogoutKeepsTheUserIn() {
        select(R.id.navigation_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();

        assertTrue(new SessionManager(TestSupport.context()).isLoggedIn());
        // Cancelling leaves the session stored and home still running.
        assertFalse(home.isFinishing());
    }
}

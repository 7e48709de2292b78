/*
 * Checks the launcher cover's routing. With no session it opens login, with a saved session it
 * opens home, and each sign of fake location sends the user to MockLocation instead. Within one
 * test, every blocking case is set up, checked with assertBlocked, and then undone before the
 * next, because settings and installed packages persist. The last test only inflates each
 * generated binding to see that a view from its layout is bound.
 */
package com.app.llavedigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.app.llavedigital.databinding.LoginOiionBinding;
import com.app.llavedigital.databinding.PortadaKeysecureBinding;
import com.app.llavedigital.databinding.PortadaOiionBinding;
import com.app.llavedigital.home.HomeActivity;
import com.app.llavedigital.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PortadaActivityTest {

    @Test
    public void withoutSessionTheCoverOpensLogin() {
        assertTrue(TestSupport.launchApp() instanceof LoginActivity);
    }

    @Test
    public void withSavedSessionTheCoverOpensHome() {
        TestSupport.saveSession();
        assertTrue(TestSupport.launchApp() instanceof HomeActivity);
    }

    /** The cover sends the user to MockLocation, with the task cleared so Back can't return to it. */
    private static Activity assertBlocked(Activity cover) {
        Intent next = shadowOf(cover).peekNextStartedActivity();
        assertEquals(MockLocation.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The cover also finishes itself, on top of clearing the task.
        assertTrue(cover.isFinishing());
        return cover;
    }

    @Test
    public void mockLocationSettingFixOrAppBlocksTheApp() {
        ContentResolver resolver = TestSupport.context().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        // With ALLOW_MOCK_LOCATION set to "1", the cover has already started MockLocation after
        // setup, before any fix is sent.
        assertBlocked(Robolectric.buildActivity(PortadaActivity.class).setup().get());
        // Reset so that the next case turns on developer options and the mock fix alone.
        Settings.Secure.putString(resolver, Settings.Secure.ALLOW_MOCK_LOCATION, "0");

        // With developer options on, the cover listens for fixes first.
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        // The location permission lets the cover listen, and the fix it then receives is flagged
        // as mock.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity listening = Robolectric.buildActivity(PortadaActivity.class).setup().get();
        TestSupport.sendFix(TestSupport.LAT, TestSupport.LNG, true);
        // Runs the fix callback that is queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertBlocked(listening);
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);

        // With both settings back off, one installed package that requests ACCESS_MOCK_LOCATION is
        // enough to block.
        PackageInfo fakeGps = new PackageInfo();
        fakeGps.packageName = "com.example.fakegps";
        fakeGps.requestedPermissions = new String[]{Manifest.permission.ACCESS_MOCK_LOCATION};
        shadowOf(TestSupport.context().getPackageManager()).installPackage(fakeGps);
        Activity cover = assertBlocked(Robolectric.buildActivity(PortadaActivity.class).setup().get());
        // The MockLocation screen really starts and shows its main layout.
        assertNotNull(TestSupport.startNext(cover).findViewById(R.id.main));
    }

    @Test
    public void coverLeftDuringTheFixCheckStartsNothing() {
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With developer options on and permission granted, the cover waits for a fix. Here it is
        // torn down before any fix arrives.
        ActivityController<PortadaActivity> cover = Robolectric.buildActivity(PortadaActivity.class).setup();
        cover.pause().stop().destroy();
        // Eight seconds is well past the cover's 2 s delay, so a start scheduled before destroy
        // would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // getNextStartedActivity consumes the intent, and null means the destroyed cover started
        // nothing.
        assertNull(shadowOf(cover.get()).getNextStartedActivity());
    }

    @Test
    public void bindingsBindTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(TestSupport.context(), R.style.Theme_LlaveDigital));
        assertNotNull(PortadaOiionBinding.inflate(inflater).loginBrand);
        assertNotNull(PortadaKeysecureBinding.inflate(inflater).contentContainer);
        assertNotNull(LoginOiionBinding.inflate(inflater).tilPassword);
    }
}

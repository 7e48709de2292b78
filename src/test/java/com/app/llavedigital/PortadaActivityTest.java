package com.app.llavedigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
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

    @Test
    public void installedMockLocationAppBlocksTheApp() {
        PackageInfo fakeGps = new PackageInfo();
        fakeGps.packageName = "com.example.fakegps";
        fakeGps.requestedPermissions = new String[]{Manifest.permission.ACCESS_MOCK_LOCATION};
        shadowOf(TestSupport.context().getPackageManager()).installPackage(fakeGps);

        Activity cover = Robolectric.buildActivity(PortadaActivity.class).setup().get();
        Intent next = shadowOf(cover).peekNextStartedActivity();
        assertEquals(MockLocation.class.getName(), next.getComponent().getClassName());
        // The task is cleared and the cover finished, so Back can't return to it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(cover.isFinishing());
        assertNotNull(TestSupport.startNext(cover).findViewById(R.id.main));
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

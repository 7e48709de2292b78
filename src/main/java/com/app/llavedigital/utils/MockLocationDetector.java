/*
 * Judges whether the device can feed fake positions, using three separate instance checks: a
 * setting, a scan of installed packages, and the mock flag on a fix. The static isUsingFakeGPS
 * combines them and stops at the first one that fires. fullDetection also records whether
 * developer options are on, but isUsingFakeGPS reads only mockAppsInstalled from its result.
 */
package com.app.llavedigital.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Detects simulated locations: the mock-location setting, installed apps that request
 * ACCESS_MOCK_LOCATION (other than this one) and fixes flagged as mock.
 */
public class MockLocationDetector {

    private final Context context;

    /**
     * Result of fullDetection. mockAppsInstalled is true exactly when mockApps, the list of
     * matching package names, is non-empty.
     */
    public static class DetectionResult {
        public boolean mockAppsInstalled;
        public boolean developerOptionsEnabled;
        public List<String> mockApps = new ArrayList<>();

        public String getDetails() {
            return "Mock apps instaladas: " + mockAppsInstalled + " " + mockApps
                    + ", opciones de desarrollador: " + developerOptionsEnabled;
        }
    }

    public MockLocationDetector(Context context) {
        this.context = context;
    }

    public DetectionResult fullDetection() {
        DetectionResult result = new DetectionResult();
        // Developer options count as on for any non-zero value. A missing setting defaults to 0,
        // which means off.
        result.developerOptionsEnabled = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        PackageManager pm = context.getPackageManager();
        // GET_PERMISSIONS is needed for requestedPermissions to be filled. Packages that request
        // no permissions have it null and are skipped.
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // The app's own package is left out, so it can never flag itself.
            if (info.requestedPermissions != null && !info.packageName.equals(context.getPackageName())
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.ACCESS_MOCK_LOCATION)) {
                result.mockApps.add(info.packageName);
            }
        }
        result.mockAppsInstalled = !result.mockApps.isEmpty();
        return result;
    }

    public boolean isMockLocationEnabled() {
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // Any stored value other than "0" means enabled, and an absent setting means disabled.
        return value != null && !value.equals("0");
    }

    public boolean isMockLocation(Location location) {
        // From API level 31 (S), isMock is used in place of isFromMockProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return location.isMock();
        }
        return location.isFromMockProvider();
    }

    /**
     * True when the mock-location setting is on, a mock app is installed, or the last known fix is a
     * mock.
     */
    public static boolean isUsingFakeGPS(Context context) {
        MockLocationDetector detector = new MockLocationDetector(context);
        // The setting and the package scan are checked first, and either one alone returns true
        // before any location is read.
        if (detector.isMockLocationEnabled() || detector.fullDetection().mockAppsInstalled) {
            return true;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers. A provider with no cached fix
            // returns null and is skipped.
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && detector.isMockLocation(last)) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            // Without location permission, reading the last fix throws. That case reports no fake
            // GPS rather than failing.
            return false;
        }
        return false;
    }
}

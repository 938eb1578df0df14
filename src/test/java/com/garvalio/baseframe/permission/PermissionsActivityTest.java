/*
 * Checks that checkPermission returns true and requests the whole location pair when it is
 * lacking, and returns false with no request once both permissions are granted.
 */
package com.garvalio.baseframe.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The location permission, missing and then granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    @Test
    public void asksOnlyWhenAPermissionIsMissing() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertTrue(PermissionsActivity.checkPermission(activity, "请检查定位权限", location));
        // The request lists the permissions exactly as they were passed, in the same order.
        assertArrayEquals(location, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Activity granted = Robolectric.setupActivity(Activity.class);
        // Granting both permissions up front means checkPermission finds nothing missing and makes
        // no request.
        shadowOf(granted.getApplication()).grantPermissions(location);
        assertFalse(PermissionsActivity.checkPermission(granted, "请检查定位权限", location));
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}

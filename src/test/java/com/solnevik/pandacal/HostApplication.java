/*
 * Prepares the Robolectric runtime before the app starts: external storage reports as mounted, a
 * DCIM folder is created under it, and the application is granted location, calendar and
 * external-storage permissions.
 */
package com.solnevik.pandacal;

import android.Manifest;
import android.os.Environment;

import com.solnevik.pandacal.base.BaseApplication;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the host starts it: as on a device, the storage is mounted (with its DCIM folder)
 * and the permissions are held before the app's own onCreate.
 */
public class HostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs last, so BaseApplication.onCreate already finds the storage state, the folder and
        // the permissions in place.
        super.onCreate();
    }
}

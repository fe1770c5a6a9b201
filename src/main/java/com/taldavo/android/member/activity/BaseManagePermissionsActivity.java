package com.taldavo.android.member.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that needs runtime permissions (camera, microphone) before it can go on. It asks for
 * the missing ones and reports the outcome to the subclass.
 */
public abstract class BaseManagePermissionsActivity extends BaseApplicationFragmentActivity {

    private static final int REQUEST_PERMISSIONS = 42;

    /**
     * Every requested permission was granted by the member just now.
     */
    public abstract void permissionsGranted();

    /**
     * Every requested permission had been granted before; nothing was asked.
     */
    public abstract void permissionsAlreadyGranted();

    /**
     * Some permissions were refused and the system will not ask again (the member must go to the
     * settings).
     */
    public abstract void permissionsDenied(List<String> permissions);

    /**
     * Some permissions were refused, and asking again with an explanation is possible.
     */
    public abstract void permissionsDeniedShowRationale(List<String> permissions);

    /**
     * @return true if every one of the permissions is granted
     */
    public boolean checkPermissions(final Activity activity, final String[] permissions) {
        return missingPermissions(activity, permissions).isEmpty();
    }

    /**
     * Asks for the permissions not granted yet; the outcome arrives through the abstract methods.
     */
    public void requestPermissions(final String[] permissions) {
        final List<String> missing = missingPermissions(this, permissions);
        if (missing.isEmpty()) {
            permissionsAlreadyGranted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /**
     * Opens this app's page of the system settings, where the member can grant a permission the
     * system no longer asks for.
     */
    public void openSettingsApp() {
        try {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request comes back empty; the member was not asked, so nothing is reported
        if (requestCode != REQUEST_PERMISSIONS || permissions.length == 0) {
            return;
        }
        final List<String> denied = new ArrayList<>();
        boolean canExplain = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                canExplain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionsGranted();
        } else if (canExplain) {
            permissionsDeniedShowRationale(denied);
        } else {
            permissionsDenied(denied);
        }
    }

    private static List<String> missingPermissions(final Activity activity, final String[] permissions) {
        final List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }
}

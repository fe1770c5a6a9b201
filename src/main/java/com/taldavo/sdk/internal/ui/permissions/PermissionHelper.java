package com.taldavo.sdk.internal.ui.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes sure the console may use the camera and the microphone. Each check reports a status bundle
 * to the listener: "permission_status" is 100 when both are granted, 101 when one was denied for
 * good (the user must grant it in the settings), 102 when one was denied but may be asked for again;
 * "permission_alert_string" names the string to show with 101 and 102. Requests use request code 10,
 * whose results the activity passes to {@link #onRequestPermissionsResult}.
 */
public class PermissionHelper {

    private static final String TAG = "com.taldavo.sdk.internal.ui.permissions.PermissionHelper";
    private static final int REQUEST_CODE = 10;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Receives each status bundle.
     */
    public interface PermissionStatusListener {
        void onPermissionStatus(@NonNull Bundle data);
    }

    @Nullable private Activity activity;
    @Nullable private PermissionStatusListener listener;
    private boolean requesting;

    public void setUp(@NonNull Activity activity, @NonNull PermissionStatusListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean hasPermissions() {
        if (activity == null) {
            return false;
        }
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports 100 when both permissions are held; otherwise asks for the missing ones, unless a
     * request is already open.
     */
    public void checkPermissions(@NonNull Activity activity) {
        this.activity = activity;
        if (hasPermissions()) {
            report(100, 0);
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        Logger.debug("PERMISSIONS", TAG, "requesting camera and microphone");
        ActivityCompat.requestPermissions(activity, missingPermissions(), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        requesting = false;
        boolean cameraDenied = false;
        boolean microphoneDenied = false;
        boolean deniedForGood = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            cameraDenied |= Manifest.permission.CAMERA.equals(permissions[i]);
            microphoneDenied |= Manifest.permission.RECORD_AUDIO.equals(permissions[i]);
            if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                deniedForGood = true;
            }
        }
        if (!cameraDenied && !microphoneDenied && hasPermissions()) {
            report(100, 0);
        } else if (deniedForGood) {
            final int names;
            if (cameraDenied && microphoneDenied) {
                names = R.string.awsdk_permissions_camera_microphone;
            } else if (cameraDenied) {
                names = R.string.awsdk_permissions_camera;
            } else {
                names = R.string.awsdk_permissions_microphone;
            }
            report(101, names);
        } else {
            report(102, R.string.awsdk_permissions_rationale);
        }
    }

    private String[] missingPermissions() {
        final List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity != null && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    private void report(int status, int alertString) {
        Logger.debug("PERMISSIONS", TAG, "permission status " + status);
        if (listener != null) {
            final Bundle data = new Bundle();
            data.putInt("permission_status", status);
            data.putInt("permission_alert_string", alertString);
            listener.onPermissionStatus(data);
        }
    }
}

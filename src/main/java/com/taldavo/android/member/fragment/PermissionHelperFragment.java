package com.taldavo.android.member.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that checks and requests the permissions its subclasses require.
 */
public abstract class PermissionHelperFragment extends Fragment {

    private static final String TAG = PermissionHelperFragment.class.getName();

    /**
     * The request code ties requests to onRequestPermissionsResult. Results with any other code
     * are passed to super untouched.
     */
    private static final int REQUEST_PERMISSIONS = 10;

    /**
     * Set only in onRequestPermissionsResult and read in onResume. It stays set until
     * clearDeniedPermission or the next result for this request code. Until then
     * onPermissionsDenied fires on every resume.
     */
    private String deniedPermission = null;


    /**
     * The implementing class must return the platform permission required to perform some action. i.e for location
     * services return "new String[] {(Manifest.permission.ACCESS_FINE_LOCATION}" before calling {@link #checkPermissions()}
     * If the implementing class relies on more than one permission then this method should return each permission.
     *
     * @return The permission strings.
     */
    protected String[] getRequiredPermissions() {
        // The default null means no permissions are required, so checkPermissions calls
        // onPermissionsGranted at once.
        return null;
    }

    /**
     * Checks if the permissions defined by {@link #getRequiredPermissions()} are on the device.
     */
    protected void checkPermissions() {
        String[] permissions = getRequiredPermissions();

        if ( permissions == null || permissions.length == 0 ) {
            // The required permissions have not been defined. Assume they are granted.
            onPermissionsGranted();
        } else {
            final List<String> deniedPermissions = new ArrayList<>( permissions.length );

            boolean showRationale = false;

            for (String permission : permissions) {
                // getActivity() must be attached here. checkPermissions is reached from
                // onActivityCreated.
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e(TAG, "Check permission " + permission + " PERMISSION_DENIED");
                    deniedPermissions.add(permission);
                    // The last denied permission decides whether the rationale is shown.
                    showRationale = permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                            && shouldShowRequestPermissionRationale(permission);
                }
            }

            if( deniedPermissions.isEmpty() ) {
                onPermissionsGranted();
            } else {
                // The rationale dialog is shown only for fine location. The request is sent only
                // if the user presses the positive button. A negative click sends nothing and no
                // callback follows.
                if( showRationale ) {

                    CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
                    params.buildOneButtonDialog(R.string.location_permission_rationale, R.string.misc_ok, true);
                    CustomAlertDialogFragment.showDialog(PermissionHelperFragment.this, "permission_rationale_dialog",
                            params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                                @Override
                                public void onPositiveClick(int runQueueId) {
                                    requestPermissions(deniedPermissions);
                                }

                                @Override
                                public void onNegativeClick(int runQueueId) {
                                    //nothing to do
                                }
                            });
                } else {
                    requestPermissions( deniedPermissions );
                }
            }
        }
    }

    /**
     * Called if the required permissions are found on the device.
     */
    protected abstract void onPermissionsGranted();

    /**
     * Called on resume if any of the requested permissions was denied.
     *
     * @param permission the permission denied
     */
    protected abstract void onPermissionsDenied(String permission);


    protected void clearDeniedPermission() {
        deniedPermission = null;
    }

    protected String getDeniedPermission(){
        return  deniedPermission;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // This runs on every activity creation, including re-creation, so onPermissionsGranted may
        // be called more than once.
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        LogUtil.d(TAG, "onRequestPermissionsResult");

        if( requestCode == REQUEST_PERMISSIONS ) {
            // Cleared first so that a grant after an earlier denial does not leave the old value
            // behind.
            deniedPermission = null;

            if( grantResults != null && grantResults.length > 0 ) {
                for( int i = 0; i < grantResults.length; i++ ) {
                    // Only the first denied permission is recorded. The index check covers
                    // grantResults being longer than permissions.
                    if( grantResults[i] != PackageManager.PERMISSION_GRANTED && i < permissions.length ) {
                        deniedPermission = permissions[i];
                        LogUtil.e(TAG, "onRequestPermissionsResult - permission denied" + deniedPermission );
                        break;
                    }
                }
            } else {
                // Empty or null results count as a denial of the first requested permission.
                if( permissions.length > 0 ) {
                    deniedPermission = permissions[0];
                    LogUtil.e(TAG, "onRequestPermissionsResult - permission denied" + deniedPermission);
                }
            }


            // A denial calls nothing here. onPermissionsDenied waits for the next onResume.
            if( deniedPermission == null ) {
                LogUtil.d(TAG, "onRequestPermissionsResult - all granted");
                onPermissionsGranted();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if( deniedPermission != null ) {
            onPermissionsDenied( deniedPermission );
        }
    }

    /**
     * Requests user to grant a permission or permissions. The invocation is non-blocking and returns
     * immediately. The callback {@link #onRequestPermissionsResult( int, String[], int[] )} is invoked for the
     * call with the result.
     *
     * @see android.app.Activity#requestPermissions(String[], int)
     *
     * @param permissions the permissions to be requested.
     */
    private void requestPermissions(List<String> permissions) {
        // An empty or null list sends no request, so no result callback will follow.
        if( permissions != null && !permissions.isEmpty() ) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS);
        }
    }


}

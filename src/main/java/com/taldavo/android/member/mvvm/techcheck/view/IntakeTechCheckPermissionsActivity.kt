package com.taldavo.android.member.mvvm.techcheck.view

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.taldavo.android.member.R
import com.taldavo.android.member.activity.BaseManagePermissionsActivity
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams
import com.taldavo.android.member.util.CustomAlertDialogFragment
import com.taldavo.android.member.util.CustomAlertDialogFragment.CustomAlertDialogListener

/**
 * Activity with ManagePermissions built in to show the tech check fragment.
 */
open class IntakeTechCheckPermissionsActivity : BaseManagePermissionsActivity() {

    /**
     * Both camera and microphone must be granted before the fragment is shown.
     */
    private var REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    private fun confirmAndCancel() {
        val builder = CustomAlertDialogBuilderParams()
        builder.buildTwoButtonDialog(
            getString(R.string.matchmaker_search_cancel_verify),
            R.string.payment_info_visit_cancel_button,
            R.string.matchmaker_search_goback_button,
            true
        )
        // Tagged dialog; the positive button closes the whole activity, not just the fragment.
        CustomAlertDialogFragment.showDialog(this, VERIFY_CANCEL_TAG, builder,
            object : CustomAlertDialogListener {
                override fun onPositiveClick(requestId: Int) {
                    finish()
                }

                override fun onNegativeClick(requestId: Int) {

                }
            })
    }

    override fun onBackPressed() {
        // The tag must match the one given to replace() in showTechCheckFragment.
        val fragment = supportFragmentManager.findFragmentByTag(IntakeTechCheckFragment::class.java.simpleName)
        // Back only asks for confirmation while the tech check fragment is visible; otherwise it
        // behaves normally.
        if (fragment != null && fragment.isVisible) {
            confirmAndCancel()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Method to be implemented in your activity to handle this scenario
     */
    override fun permissionsAlreadyGranted() {
        showTechCheckFragment()
    }

    /**
     * Method to be implemented in your activity to handle this scenario
     */
    override fun permissionsDenied(missingPermissions: List<String>) {
        // Only the first missing permission is reported; an empty list throws here.
        val permission = missingPermissions[0]
        // No dialog is shown once the activity is finishing.
        if (!isFinishing) {
            var title: String? = null
            var text: String? = null
            //Get the name of the missing permission and build error strings
            if (permission == Manifest.permission.CAMERA) {
                title = getString(R.string.camera_permission_denied_title)
                text = getString(R.string.camera_permission_denied_text)
            } else if (permission == Manifest.permission.RECORD_AUDIO) {
                title = getString(R.string.audio_permission_denied_title)
                text = getString(R.string.audio_permission_denied_text)
            }

            // A permission other than camera or audio leaves text null, so no dialog appears.
            if (text != null) {
                //Build an error dialog and show it.
                val builder = CustomAlertDialogBuilderParams()
                builder.buildOneButtonDialog(text, R.string.permissions_settings_button, true)
                CustomAlertDialogFragment.showDialog(
                    this, "permissions_denied_dialog", builder,
                    object : CustomAlertDialogListener {
                        //User clicked "settings"
                        override fun onPositiveClick(requestId: Int) {
                            try {
                                // The "package:" URI opens this app's own details screen in system
                                // settings.
                                val uri = Uri.parse("package:" + this@IntakeTechCheckPermissionsActivity.getPackageName())
                                val intent =
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                //Fallback if application details settings is not found
                                val intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                                startActivity(intent)
                            }
                        }

                        //User clicked "cancel"
                        override fun onNegativeClick(requestId: Int) {

                        }
                    })
            }
        }
    }

    /**
     * Method to be implemented in your activity to handle this scenario
     */
    override fun permissionsDeniedShowRationale(permissionsDeniedShowRational: List<String>) {
        // The rationale case gets the same dialog as a plain denial.
        permissionsDenied(permissionsDeniedShowRational)
    }

    /**
     * Method to be implemented in your activity to handle this scenario
     */
    override fun permissionsGranted() {
        // A fresh grant and an existing grant both end in the same fragment display.
        showTechCheckFragment()
    }

    /**
     * Request the required permissions or show the fragment if the permissions have already been granted.
     */
    open fun showTechCheck() {
        //Request permissions before showing fragment
        if (checkPermissions(this, REQUIRED_PERMISSIONS)) {
            showTechCheckFragment()
        } else {
            requestPermissions(REQUIRED_PERMISSIONS)
        }
    }

    /**
     * Show the [IntakeTechCheckFragment] instance.
     */
    open fun showTechCheckFragment() {
        val ft = supportFragmentManager.beginTransaction()
        // android.R.id.content replaces whatever occupies the activity's root content view.
        ft.replace(
            android.R.id.content,
            IntakeTechCheckFragment.newInstance(),
            IntakeTechCheckFragment::class.java.simpleName
        )
        // The back stack entry exists, but onBackPressed intercepts back while the fragment is
        // visible.
        ft.addToBackStack(null)
        ft.commit()
    }

    companion object {
        const val VERIFY_CANCEL_TAG = "VERIFY_CANCEL_TAG"
    }
}

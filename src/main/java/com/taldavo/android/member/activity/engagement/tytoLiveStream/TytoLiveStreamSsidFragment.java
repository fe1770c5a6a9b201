/*
 * Collects the Wi-Fi SSID and password for device setup and passes them to
 * TytoLiveStreamQrCodeFragment. Continue only goes ahead when the SSID has non-blank text. It
 * sends both values in the arguments bundle along with the setup listener and the error-screen
 * flag. A second button switches the password between masked and plain text. The toolbar
 * navigation ends the flow by calling the listener with null.
 */
package com.taldavo.android.member.activity.engagement.tytoLiveStream;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;

public class TytoLiveStreamSsidFragment extends TrackingFragment implements View.OnClickListener {
    public static String LOG_TAG = "com.taldavo.android.member.activity.engagement.tytoLiveStream.TytoLiveStreamSsidFragment";

    /**
     * Made public for tests; the same applies to ssidEditText.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public Button continueButton;
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public EditText ssidEditText;
    private EditText passwordEditText;
    private Button revealPassword;

    /**
     * Passed to the QR code fragment so its network errors are reported as permanent.
     */
    private boolean cameFromErrorScreen = false;

    private TytoSetupListener tytoSetupListener;


    /**
     * Callback for the end of the Tyto setup flow
     */
    public interface TytoSetupListener {
        void onTytoDevicePaired(String password);
    }

    public TytoLiveStreamSsidFragment() {
    }

    public static TytoLiveStreamSsidFragment getInstance() {
        return new TytoLiveStreamSsidFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tyto_ssid_layout, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // With ADJUST_PAN the window pans, so the focused field stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        continueButton = root.findViewById(R.id.continue_button);
        ssidEditText = root.findViewById(R.id.ssid_edit_text);
        passwordEditText = root.findViewById(R.id.password_edit_text);
        revealPassword = root.findViewById(R.id.tyto_reveal_password);
        Toolbar toolbar = root.findViewById(R.id.tytoSsiddToolbar);
        toolbar.setNavigationOnClickListener(view -> tytoSetupListener.onTytoDevicePaired(null));
        continueButton.setOnClickListener(this);
        revealPassword.setOnClickListener(this);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return root;
    }

    @Override
    public void onClick(View v) {
        // A blank SSID makes Continue do nothing, and an empty password is passed on as an empty
        // string.
        if (v == continueButton && isSSIDLegal(String.valueOf(ssidEditText.getText()))) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            TytoLiveStreamQrCodeFragment qrCodeFragment = TytoLiveStreamQrCodeFragment.newInstance(tytoSetupListener);
            qrCodeFragment.setCameFromErrorScreen(cameFromErrorScreen);
            Bundle bundle = new Bundle();
            bundle.putString("ssid", String.valueOf(ssidEditText.getText()));
            bundle.putString(getString(R.string.tyto_password_tag), String.valueOf(passwordEditText.getText()));
            qrCodeFragment.setArguments(bundle);
            // Added over android.R.id.content and put on the back stack, so back returns here with
            // the fields kept.
            transaction.add(android.R.id.content, qrCodeFragment, TytoLiveStreamQrCodeFragment.LOG_TAG);
            transaction.addToBackStack(TytoLiveStreamQrCodeFragment.LOG_TAG);
            transaction.commit();
        } else if (v == revealPassword) {
            // The button's label shows the current state: when it reads the hide text the password
            // is in plain text, so a click masks it and switches the label to show.
            if (revealPassword.getText().equals(getString(R.string.login_hide))) {
                revealPassword.setText(getString(R.string.login_show));
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
            } else {
                revealPassword.setText(getString(R.string.login_hide));
                passwordEditText.setTransformationMethod(null);
            }
        }
    }


    /**
     * Checks that the SSID is not blank
     *
     * @param text - the SSID to check
     * @return true if SSID is not empty, false otherwise
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public boolean isSSIDLegal(String text) {
        // Whitespace alone is not enough: for example, "  " trims to length 0 and is rejected.
        return text.trim().length() > 0;
    }

    /**
     * Passed on to the QR code fragment when continuing
     *
     * @param cameFrom true when coming from the error screen
     */
    public void setCameFromErrorScreen(boolean cameFrom) {
        this.cameFromErrorScreen = cameFrom;
    }

    public void setListener(TytoSetupListener listener) {
        this.tytoSetupListener = listener;
    }

    /**
     * Pops the parent manager's back stack only when it has entries.
     */
    public void onBackPressed() {
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        }
    }
}

/*
 * Collects a network name and password for the device. It lets the user toggle whether the
 * password is shown, and on continue it stacks QrCodeFragment and passes both values to the view
 * model.
 */
package com.taldavo.sdk.internal.device.setup;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;

public class WifiCredentialsFragment extends BaseSetupFragment implements View.OnClickListener {

    private EditText ssidEditText;
    private Button revealPasswordButton;
    private EditText passwordEditText;

    public static WifiCredentialsFragment newInstance() {
        return new WifiCredentialsFragment();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.continue_button) {

            // The transaction commits asynchronously, so saveCredentials below still runs before
            // the QR step starts and calls startPairing in its onStart.
            showFragment(QrCodeFragment.newInstance(), "QR_CODE");
            // The argument order is password first, then network name.
            viewModel.saveCredentials(String.valueOf(passwordEditText.getText()),
                    String.valueOf(ssidEditText.getText()));

        } else if (id == R.id.tyto_reveal_password) {

            // The button label tracks the state: a label equal to the hide text means the password
            // is currently visible, so it gets masked and the label switches to show. Any other
            // label is treated as hidden and reveals the password.
            if (revealPasswordButton.getText().equals(getString(R.string.awsdk_tyto_hide_tag))) {

                revealPasswordButton.setText(getString(R.string.awsdk_tyto_show_tag));
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

            } else {

                revealPasswordButton.setText(getString(R.string.awsdk_tyto_hide_tag));
                // Removing the transformation shows the password as plain text.
                passwordEditText.setTransformationMethod(null);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.awsdk_device_network_layout, container, false);

        Button continueButton = view.findViewById(R.id.continue_button);
        ssidEditText = view.findViewById(R.id.ssid_edit_text);

        passwordEditText = view.findViewById(R.id.password_edit_text);
        revealPasswordButton = view.findViewById(R.id.tyto_reveal_password);

        revealPasswordButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

}

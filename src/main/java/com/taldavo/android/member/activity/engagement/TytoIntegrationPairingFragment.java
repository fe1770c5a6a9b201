package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.taldavo.android.member.R;
import com.taldavo.android.member.fragment.TytoGetPairingCodeResponderFragment;

/**
 * Pairs the member's exam device with the visit: a pairing code is sent to the device (again on
 * resend), and the member enters it; or the intake goes on without pairing.
 */
public class TytoIntegrationPairingFragment extends Fragment implements TytoGetPairingCodeResponderFragment.PairingCodeListener {

    private static final String PAIRING_CODE_TAG = "TytoIntegrationPairingCodeTag";

    private PairingListener listener;
    private TextInputLayout pairingCodeFieldLayout;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        listener = (PairingListener) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tyto_integration_pairing_fragment, container, false);
        pairingCodeFieldLayout = view.findViewById(R.id.pairing_code_field_layout);
        final EditText pairingCodeField = view.findViewById(R.id.pairing_code_field);
        view.findViewById(R.id.continue_btn).setOnClickListener(v -> {
            pairingCodeFieldLayout.setError(null);
            listener.onPairingCodeEntered(pairingCodeField.getText().toString().trim());
        });
        view.findViewById(R.id.resend_pairing_code_btn).setOnClickListener(v -> sendPairingCode());
        view.findViewById(R.id.continue_without_pairing_btn).setOnClickListener(v -> listener.onContinueWithoutPairing());
        if (savedInstanceState == null) {
            sendPairingCode();
        }
        return view;
    }

    /** The server sends a new pairing code to the member's device. */
    private void sendPairingCode() {
        final TytoGetPairingCodeResponderFragment responder = TytoGetPairingCodeResponderFragment.newInstance();
        responder.setListener(this);
        getParentFragmentManager().beginTransaction().add(responder, PAIRING_CODE_TAG).commit();
    }

    @Override
    public void onPairingCodeRecieved(final String pairingCode, final String errorCode) {
        // the code went to the device: the member reads it there
    }

    /** The server refused the code the member entered. */
    void showPairingCodeError() {
        pairingCodeFieldLayout.setError(getString(R.string.telehealth_now_pairing_code_error));
    }

    public interface PairingListener {
        void onPairingCodeEntered(String pairingCode);

        void onContinueWithoutPairing();
    }
}

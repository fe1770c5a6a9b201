/*
 * Shows one of four error states, chosen by the serialized status in the arguments, and routes the
 * member's choice back through the fragment back stack or the setup listener. Retrying pops the QR
 * code entry and builds a new QR code screen from the ssid and password arguments. Starting over
 * pops that entry and every entry added after it. Ending calls onTytoDevicePaired with null, which
 * the activity treats as a cancel. The caller must set the arguments before the view is created,
 * since onCreateView reads them directly.
 */
package com.taldavo.android.member.activity.engagement.tytoLiveStream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.tyto.TytoLiveStreamQrStatusEnum;

/**
 * Tells why pairing stopped (no connection, time out, pairing failed) and offers the way on: try the
 * QR code again, start over from the Wi-Fi screen, or, after a second connection error, leave the
 * setup.
 */
public class TytoLiveStreamQRStatusFragment extends TrackingFragment {
    public static String LOG_TAG = "com.taldavo.android.member.activity.engagement.tytoLiveStream.TytoLiveStreamQRStatusFragment";

    private static final String TYTO_STATUS_TAG = "status";

    /**
     * Set only by newInstance; while it is null, the cancel and close buttons do nothing.
     */
    private TytoLiveStreamSsidFragment.TytoSetupListener tytoSetupListener;

    public TytoLiveStreamQRStatusFragment() {
        //Required empty constructor
    }

    /**
     * The caller sets the arguments: the status under "status", and the SSID and password it came
     * with.
     */
    public static TytoLiveStreamQRStatusFragment newInstance(TytoLiveStreamSsidFragment.TytoSetupListener tytoSetupListener) {
        TytoLiveStreamQRStatusFragment fragment = new TytoLiveStreamQRStatusFragment();
        fragment.tytoSetupListener = tytoSetupListener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tyto_qr_status_fragment, container, false);
        TextView mainText = root.findViewById(R.id.tyto_status_main_text);
        TextView secondaryText = root.findViewById(R.id.tyto_status_secondary_text);
        Button mainButton = root.findViewById(R.id.tyto_status_main_button);
        Button cancelButton = root.findViewById(R.id.tyto_cancel_pairing_button);
        cancelButton.setOnClickListener(v -> endSetup());

        // Any status other than the three tested below, including null, falls into the general
        // error case.
        final TytoLiveStreamQrStatusEnum status = (TytoLiveStreamQrStatusEnum) getArguments().getSerializable(TYTO_STATUS_TAG);
        if (status == TytoLiveStreamQrStatusEnum.NETWORK_ERROR) {
            mainText.setText(R.string.tyto_status_main_text_connection);
            secondaryText.setText(R.string.tyto_status_secondary_text_connection);
            mainButton.setText(R.string.tyto_status_connection_button);
            mainButton.setOnClickListener(v -> retryQrCode());
        } else if (status == TytoLiveStreamQrStatusEnum.NETWORK_ERROR_PERMANENT) {
            mainText.setText(R.string.tyto_status_main_text_connection);
            secondaryText.setText(R.string.tyto_status_network_error_text);
            mainButton.setText(R.string.misc_close);
            mainButton.setOnClickListener(v -> endSetup());
            cancelButton.setVisibility(View.GONE);
        } else if (status == TytoLiveStreamQrStatusEnum.TIMEOUT_REACHED) {
            mainText.setText(R.string.tyto_status_main_text_timeout);
            secondaryText.setText(R.string.tyto_status_secondary_text_timeout);
            mainButton.setText(R.string.tyto_status_main_button_timeout);
            // A timeout offers no retry with the same code; the member goes back to the Wi-Fi
            // screen.
            mainButton.setOnClickListener(v -> startOver());
        } else {
            mainText.setText(R.string.tyto_status_main_text_general_error);
            secondaryText.setText(R.string.tyto_status_secondary_text_general_error);
            mainButton.setText(R.string.tyto_status_main_button_general_error);
            mainButton.setOnClickListener(v -> startOver());
        }
        return root;
    }

    /**
     * Back to a fresh QR code with the same Wi-Fi details; a further connection error there counts
     * as permanent.
     */
    private void retryQrCode() {
        final FragmentManager fm = getParentFragmentManager();
        // An inclusive pop by name removes the QR code entry and every entry added after it, so
        // the new QR screen does not sit on top of the old ones.
        fm.popBackStack(TytoLiveStreamQrCodeFragment.LOG_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        final TytoLiveStreamQrCodeFragment qrCodeFragment = TytoLiveStreamQrCodeFragment.newInstance(tytoSetupListener);
        qrCodeFragment.setCameFromErrorScreen(true);
        final Bundle bundle = new Bundle();
        bundle.putString("ssid", getArguments().getString("ssid"));
        // The password key comes from a string resource while the ssid key is literal; both must
        // match the keys the arguments were built with.
        bundle.putString(getString(R.string.tyto_password_tag), getArguments().getString(getString(R.string.tyto_password_tag)));
        qrCodeFragment.setArguments(bundle);
        // It is added over android.R.id.content under the same back stack name, so a later retry
        // or start over can pop it again by that name.
        fm.beginTransaction()
                .add(android.R.id.content, qrCodeFragment, TytoLiveStreamQrCodeFragment.LOG_TAG)
                .addToBackStack(TytoLiveStreamQrCodeFragment.LOG_TAG)
                .commit();
    }

    /**
     * Back to the Wi-Fi screen, the first one of the setup.
     */
    private void startOver() {
        // If no back stack entry has this name, nothing is popped.
        getParentFragmentManager().popBackStack(TytoLiveStreamQrCodeFragment.LOG_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void endSetup() {
        if (tytoSetupListener != null) {
            // A null value signals a cancel; the activity sets RESULT_CANCELED and finishes.
            tytoSetupListener.onTytoDevicePaired(null);
        }
    }
}

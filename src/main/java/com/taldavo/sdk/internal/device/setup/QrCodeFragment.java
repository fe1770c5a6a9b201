/*
 * Pairing step that shows a QR code from the view model and sends status updates on to the next
 * screen. onStart asks the view model to start pairing. Each non-null bitmap is displayed and arms
 * a five-minute timer on a Handler; when it fires it is handled as TIMEOUT_REACHED. Every handled
 * status first cancels pending handler work. Pairing failures, timeouts and network errors then
 * push ErrorFragment, while PAIRING_SUCCEED pushes SetupSummaryFragment. Closing shows a
 * confirmation dialog instead of clearing the back stack.
 */
package com.taldavo.sdk.internal.device.setup;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.Logger;

public class QrCodeFragment extends BaseSetupFragment implements View.OnClickListener {

    private ImageView qrCodeImage;
    /**
     * The no-argument constructor binds the Handler to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();

    private void cancelPendingRefresh() {
        handler.removeCallbacks(this::onTimeout);
        // A null token removes every pending callback and message on this handler, including the
        // timeout posted by showQrCode.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
    }

    @Override
    protected void onCloseRequested() {
        // Shows dialog 557 for confirmation instead of clearing the back stack immediately as the
        // base class does.
        showErrorDialog(557);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() ==  R.id.tyto_qr_continue_button)
            viewModel.continueSetup();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.awsdk_device_qr_code_layout, container, false);

        qrCodeImage = view.findViewById(R.id.tyto_qr_code_image);
        Button statusButton = view.findViewById(R.id.tyto_qr_continue_button);
        statusButton.setOnClickListener(this);

        // Both observers feed this screen: bitmaps go to showQrCode and statuses go to
        // handleStatus.
        observeViewModel();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the pending timeout so it cannot fire after the fragment is destroyed.
        cancelPendingRefresh();

        try {
            // Drops the image view's reference to the bitmap; any exception is only logged.
            qrCodeImage.setImageDrawable(null);
        } catch (Exception error) {
            Logger.warn("deviceLogs", "an Error has accord removing Device fragment" + error.toString());
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Pairing is started again on every start of this step.
        viewModel.startPairing();
    }

    private void showErrorFragment(@NonNull String errorStatus) {
        ErrorFragment next = ErrorFragment.newInstance();
        Bundle extras = new Bundle();

        // Same key that ErrorFragment reads in onCreateView.
        extras.putString("EXTRA_ERROR_STATUS", errorStatus);
        next.setArguments(extras);

        showFragment(next, "ERROR_MESSAGE");
    }

    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }

    private void observeViewModel() {
        viewModel.getQrCodeBitmap().observe(getViewLifecycleOwner(), this::showQrCode);
        viewModel.getStatusUpdates().observe(getViewLifecycleOwner(), this::handleStatus);
    }

    private void onTimeout() {
        handleStatus("TIMEOUT_REACHED");
    }

    @Override
    protected void onStatusUpdated(String status) {
        super.onStatusUpdated(status);

        // A network error replayed on resume restarts pairing only when no QR code has been shown
        // yet.
        if ("NETWORK_ERROR".equals(status) && qrCodeImage.getDrawable() == null) {
            viewModel.startPairing();
        }
    }

    private void handleStatus(@NonNull String status) {

        // Any incoming status stops the timer. For example, PAIRING_SUCCEED arriving two minutes
        // in keeps the timeout from firing later.
        cancelPendingRefresh();

        switch (status) {
            case "PAIRING_FAILED":
            case "TIMEOUT_REACHED":
                showErrorFragment(status);
                break;
            case "NETWORK_ERROR":

                // Repeated network errors are shown as RECURRING_NETWORK_ERROR, which hides the
                // retry button on the error screen.
                if (viewModel.isRecurringError())
                    status = "RECURRING_NETWORK_ERROR";

                showErrorFragment(status);
                break;
            case "PAIRING_SUCCEED":
                showFragment(SetupSummaryFragment.newInstance(), "SUMMARY");
                break;
            // Other statuses cause no navigation; their only effect is the timer cancellation
            // above.
            default:
                break;
        }
    }


    private void showQrCode(Bitmap bitmap) {

        if (bitmap != null) {

            qrCodeImage.setImageBitmap(bitmap);
            // QR code expires after five minutes
            handler.postDelayed(this::onTimeout, 300000L);
        }
    }
}

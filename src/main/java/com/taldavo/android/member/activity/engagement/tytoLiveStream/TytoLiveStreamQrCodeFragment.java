/*
 * Shows a QR code that carries the Wi-Fi SSID and password plus a pairing code, then checks
 * whether the device has paired. Each onResume asks a headless responder fragment for a pairing
 * code. When onPairingCodeRecieved gets a code, it starts a five-minute timeout and draws the code
 * as a 650 by 650 bitmap. Continue asks a second responder for the status. onPairingStatusReceived
 * stops the timeout, frees the bitmap and opens either the connected screen or the error screen.
 * The pairing timeout, removed on pause, destroy and status, is the main shared state, along with
 * the bitmap held in qrImageToSet.
 */
package com.taldavo.android.member.activity.engagement.tytoLiveStream;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.common.BitMatrix;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.tyto.TytoLiveStreamQrStatusEnum;
import com.taldavo.android.member.fragment.TytoGetPairingCodeResponderFragment;
import com.taldavo.android.member.fragment.TytoGetPairingStatusResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.google.zxing.WriterException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

public class TytoLiveStreamQrCodeFragment extends TrackingFragment implements View.OnClickListener, TytoGetPairingCodeResponderFragment.PairingCodeListener, TytoGetPairingStatusResponderFragment.PairingStatusListener {
    public static String LOG_TAG = "com.taldavo.android.member.activity.engagement.tytoLiveStream.TytoLiveStreamQrCodeFragment";

    private Button continueButton;
    private Button cancelPairingButton;
    private ImageView qrCodeImage;
    private String password;
    private String ssid;
    private ProgressBar progressBar;
    private View progressBarView;

    /**
     * Bitmap now shown in qrCodeImage; it is recycled on destroy, on cancel and when a status
     * arrives, after the image view is cleared.
     */
    private Bitmap qrImageToSet;

    private TytoLiveStreamSsidFragment.TytoSetupListener tytoSetupListener;

    /**
     * Used as the tag for both the pairing-code and the pairing-status responder fragments.
     */
    private static final String TYTO_PAIRING_TAG = "TytoGetPairingCodeResponderFragment";
    /**
     * Bundle key under which moveToErrorScreen passes the TytoLiveStreamQrStatusEnum to the status
     * screen.
     */
    private static final String TYTO_STATUS_TAG = "status";

    private Handler pairingTimeOutHandler = new Handler();

    /**
     * Timeout in milliseconds, 300000 ms being five minutes, counted from the most recent pairing
     * code.
     */
    private int PAIRING_TIMEOUT_STATUS = 300000;

    /**
     * Picks NETWORK_ERROR_PERMANENT over NETWORK_ERROR when a code or status request fails.
     */
    private boolean cameFromErrorScreen = false;

    public TytoLiveStreamQrCodeFragment() {
        //Required empty constructor
    }

    /**
     * The listener is passed on to the connected and status screens and is called with null when
     * the user cancels.
     */
    public static TytoLiveStreamQrCodeFragment newInstance(TytoLiveStreamSsidFragment.TytoSetupListener tytoSetupListener) {
        TytoLiveStreamQrCodeFragment fragment = new TytoLiveStreamQrCodeFragment();
        fragment.setListener(tytoSetupListener);
        return fragment;
    }

    public void setListener(TytoLiveStreamSsidFragment.TytoSetupListener listener) {
        this.tytoSetupListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tyto_qrcode_fragment, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        qrCodeImage = root.findViewById(R.id.tyto_qr_code_image);
        continueButton = root.findViewById(R.id.tyto_qr_continue_button);
        cancelPairingButton = root.findViewById(R.id.tyto_cancel_pairing_button);
        cancelPairingButton.setOnClickListener(this);
        progressBar = root.findViewById(R.id.awsdk_tyto_qr_spinner);
        progressBarView = root.findViewById(R.id.awsdk_tyto_qr_spinnerBg);
        continueButton.setOnClickListener(this);
        // Reads the "ssid" and password-tag keys that TytoLiveStreamSsidFragment and
        // moveToErrorScreen put in the arguments.
        Bundle args = getArguments();
        ssid = args.getString("ssid");
        password = args.getString(getString(R.string.tyto_password_tag));
        Toolbar toolbar = root.findViewById(R.id.tytoQrToolbar);
        toolbar.setNavigationOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return root;
    }

    @Override
    public void onClick(View v) {
        // The spinner stays visible until onPairingStatusReceived hides it.
        if (v.getId() == R.id.tyto_qr_continue_button) {
            progressBar.setVisibility(View.VISIBLE);
            progressBarView.setVisibility(View.VISIBLE);
            getPairingStatus();
        } else if (v.getId() == R.id.tyto_cancel_pairing_button) {
            showClosePopupDialog();
        }
    }

    /**
     * Requests the pairing status; the result arrives in onPairingStatusReceived.
     */
    private void getPairingStatus() {
        try {
            // Adds a headless fragment with no container; a failure to start the transaction is
            // only logged, so the spinner would stay up.
            FragmentTransaction qrTransaction = getFragmentManager().beginTransaction();
            TytoGetPairingStatusResponderFragment statusResponderFragment = TytoGetPairingStatusResponderFragment.newInstance();
            statusResponderFragment.setListener(this);
            qrTransaction.add(statusResponderFragment, TYTO_PAIRING_TAG);
            qrTransaction.commit();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Requests a pairing code; the result arrives in onPairingCodeRecieved.
     */
    private void getPairingCode() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        TytoGetPairingCodeResponderFragment getPairingCodeResponderFragment = TytoGetPairingCodeResponderFragment.newInstance();
        getPairingCodeResponderFragment.setListener(this);
        transaction.add(getPairingCodeResponderFragment, TYTO_PAIRING_TAG);
        transaction.commit();
    }

    private void moveToConnectedFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Added on top of android.R.id.content and put on the back stack, so back returns to this
        // screen.
        transaction.add(android.R.id.content, TytoLiveStreamConnectedFragment.getInstance(tytoSetupListener), TytoLiveStreamConnectedFragment.LOG_TAG);
        transaction.addToBackStack(TytoLiveStreamConnectedFragment.LOG_TAG);
        transaction.commit();
    }

    private void moveToErrorScreen(TytoLiveStreamQrStatusEnum status) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment qrStatusFragment = TytoLiveStreamQRStatusFragment.newInstance(tytoSetupListener);
        Bundle bundle = new Bundle();
        // The ssid and password are passed on so the status screen can start the QR step again.
        bundle.putSerializable(TYTO_STATUS_TAG, status);
        bundle.putString("ssid", ssid);
        bundle.putString(getString(R.string.tyto_password_tag), password);
        qrStatusFragment.setArguments(bundle);
        transaction.add(android.R.id.content, qrStatusFragment, TytoLiveStreamQRStatusFragment.LOG_TAG);
        transaction.addToBackStack(TytoLiveStreamQRStatusFragment.LOG_TAG);
        transaction.commit();
    }

    /**
     * Marks that this screen was reached again from the error screen, so a further
     * network error is reported as permanent.
     *
     * @param cameFrom true when coming from the error screen
     */
    public void setCameFromErrorScreen(boolean cameFrom) {
        this.cameFromErrorScreen = cameFrom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // qrImageToSet is null if no code was ever drawn; the resulting exception is caught and
        // logged so onDestroy still finishes.
        try {
            removePollingCallback();
            qrCodeImage.setImageDrawable(null);
            qrImageToSet.recycle();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPairingCode();
    }

    @Override
    public void onPause() {
        // Stops the timeout while paused; it only starts again when the next pairing code arrives
        // on resume.
        super.onPause();
        removePollingCallback();
    }

    /**
     * @see TytoGetPairingCodeResponderFragment
     */
    @Override
    public void onPairingCodeRecieved(String pairingCode, String deviceConnected) {
        progressBar.setVisibility(View.GONE);
        progressBarView.setVisibility(View.GONE);
        // Any earlier timeout is removed first, so only one is pending and the five minutes count
        // from this code.
        if (pairingCode != null) {
            //Start the pairing timeout once a pairing code has arrived
            removePollingCallback();
            pairingTimeOutHandler.postDelayed(this::onTimeOutRecived, PAIRING_TIMEOUT_STATUS);
            buildQrCodeString(pairingCode);
        } else {
            // A null code counts as a network error.
            moveToErrorScreen(cameFromErrorScreen ? TytoLiveStreamQrStatusEnum.NETWORK_ERROR_PERMANENT : TytoLiveStreamQrStatusEnum.NETWORK_ERROR);
        }
    }

    /**
     * Runs on pairingTimeOutHandler after PAIRING_TIMEOUT_STATUS with no status received in
     * between.
     */
    private void onTimeOutRecived() {
        moveToErrorScreen(TytoLiveStreamQrStatusEnum.TIMEOUT_REACHED);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public String generateQrCode(@NonNull String password, @NonNull String ssid, @NonNull String time, @NonNull String userInfo, @NonNull String clinItemName) {
        // Example: password "pw12", ssid "home", time "T", userInfo "aG9tZQ==\n" and item "C" give
        // ":V4:4::0:,,,4,homepw12,T,8,aG9tZQ==\n,C,vExternal".
        StringBuilder stringBuilder = new StringBuilder(":V4:");
        stringBuilder.append(password != null ? password.length() : 0).append(":");
        stringBuilder.append(":0:").append(",,,");
        stringBuilder.append(ssid.length() + ",");
        stringBuilder.append(ssid + password + ",");
        stringBuilder.append(time + ",");
        // Base64.DEFAULT ends its output with a newline, so for the encodeBase value this counts
        // the characters before it, as in 9 − 1 = 8 above.
        stringBuilder.append((userInfo.length() - 1) + ",");
        stringBuilder.append(userInfo + ",");
        stringBuilder.append(clinItemName + ",");
        stringBuilder.append("vExternal");
        return stringBuilder.toString();
    }


    /**
     * Build the String which will generate the QR Code
     *
     * @param clinItemName response from service
     */
    private void buildQrCodeString(@NonNull String clinItemName) {
        // The pairing code goes in the clinItemName field, and userInfo is the Base64 form of the
        // SSID.
        String qrCode = generateQrCode(password, ssid, getUtcTime(), encodeBase(ssid), clinItemName);
        showQRCode(qrCode);
    }

    private String getUtcTime() {
        // Gives whole seconds since the epoch; getTimeInMillis does not depend on the time zone,
        // and dividing by 1000 drops the milliseconds.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long utcTime = cal.getTimeInMillis() / 1000;
        return String.valueOf(utcTime);
    }

    private String encodeBase(String ssid) {
        // Base64.DEFAULT wraps lines and ends the string with a newline, which generateQrCode
        // allows for.
        byte[] bytes = ssid.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    private void showClosePopupDialog() {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        // A dialog that cannot be cancelled; only the negative button does anything, by freeing
        // the bitmap and ending the flow.
        params.buildTwoButtonDialog(getString(R.string.tyto_dialog_content), R.string.misc_close, R.string.matchmaker_search_goback_button, false);
        CustomAlertDialogFragment.showDialog(this, "tyto_error_dialog_content", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onNegativeClick(int id) {
                try {
                    qrCodeImage.setImageDrawable(null);
                    qrImageToSet.recycle();
                } catch (Exception e) {
                    LogUtil.e(LOG_TAG, e.getMessage());
                }
                // A null password tells the setup listener that pairing was abandoned.
                tytoSetupListener.onTytoDevicePaired(null);
            }

            @Override
            public void onPositiveClick(int id) {
                //Nothing to do for now
            }
        });
    }


    /**
     * Stop polling method. ensure handler is cleaned up
     */
    private void removePollingCallback() {
        //Remove timeout status polling
        try {
            // A null token removes every callback and message, including the pending
            // onTimeOutRecived.
            pairingTimeOutHandler.removeCallbacksAndMessages(null);
            pairingTimeOutHandler.removeMessages(0);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e.getMessage());
        }
    }

    private void showQRCode(@NonNull String result) {
        try {
            // encodeAsBitmap returns null for an IllegalArgumentException, in which case the image
            // view is left empty.
            qrImageToSet = encodeAsBitmap(result);
            qrCodeImage.setImageBitmap(qrImageToSet);
        } catch (WriterException e) {
            LogUtil.e(LOG_TAG, e.getMessage());
        }
    }

    private Bitmap encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;
        try {
            // Builds a 650 by 650 module matrix; a WriterException goes on to showQRCode.
            result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 650, 650, null);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            LogUtil.e(LOG_TAG, "Error error encoding + $iae");
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        // Pixels are filled row by row, so the pixel at (x, y) is at index y * w + x, black for
        // set modules and white otherwise.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 650, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Pairing (Qr Code related) Listeners
     */

    @Override
    public void onPairingStatusReceived(String status, int code, boolean userToQuit) {
        // Runs the cleanup before deciding where to go, so the timeout cannot fire after the next
        // screen has opened.
        progressBar.setVisibility(View.GONE);
        progressBarView.setVisibility(View.GONE);
        removePollingCallback();
        qrCodeImage.setImageDrawable(null);
        if (qrImageToSet != null) {
            qrImageToSet.recycle();
        }
        // A null status means a network error; "PAIRED" with userToQuit true opens the connected
        // screen; all other cases show PAIRING_FAILED.
        if (status == null) {
            moveToErrorScreen(cameFromErrorScreen ? TytoLiveStreamQrStatusEnum.NETWORK_ERROR_PERMANENT : TytoLiveStreamQrStatusEnum.NETWORK_ERROR);
        } else if ("PAIRED".equals(status)) {
            if (userToQuit) {
                moveToConnectedFragment();
            } else {
                moveToErrorScreen(TytoLiveStreamQrStatusEnum.PAIRING_FAILED);
            }
        } else {
            moveToErrorScreen(TytoLiveStreamQrStatusEnum.PAIRING_FAILED);
        }
    }

    /**
     * Pops the parent manager's back stack only when it has entries, so an empty stack is left
     * alone.
     */
    public void onBackPressed() {
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        }
    }
}

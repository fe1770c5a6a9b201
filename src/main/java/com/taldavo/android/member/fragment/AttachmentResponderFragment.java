/*
 * Downloads a secure message attachment as raw bytes and passes them to the host activity,
 * together with the position the caller supplied. newInstance stores the encrypted id and the
 * position in the arguments. sendRequest reads both back, keeps the position in a field and issues
 * an authenticated GET. The result arrives through the byte-array onRestClientResult override,
 * which stores the bytes in the attachment field and forwards a null body to the base class, so
 * handleRestClientResult works from that field. A 200 with bytes goes to
 * onAttachmentDetailUpdated, a 404 shows a dialog, and anything else goes to handleRestClientError
 * with the bytes decoded as text.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

public class AttachmentResponderFragment extends RestClientResponderFragment {

    //-----------------------------------------------------------------------------
    //Public Constants
    //-----------------------------------------------------------------------------

    /**
     * Tag for this responder
     */
    public static final String ATTACHMENT_RESPONDER_TAG = "AttachmentResponderFragment";

    //-----------------------------------------------------------------------------
    //Private Constants
    //-----------------------------------------------------------------------------
    // Bundle keys
    private static final String ENCRYPTED_ID = "encryptedId";
    /**
     * This key holds the position given to newInstance; the position is echoed back to the
     * listener and is not part of the request path.
     */
    private static final String ATTACHMENT_POS = "attachmentPos";

    // Accessing SECURE MESSAGE ATTACHMENT
    private static final String SECURE_MESSAGE_ATTACHMENT_PATH = "/restws/mem/entities/attachment/";

    //-----------------------------------------------------------------------------
    //Private Member Variables
    //-----------------------------------------------------------------------------
    private byte[] attachment;
    /**
     * Holds -1 until sendRequest copies the argument in.
     */
    private int attachmentPos = -1;

    //-----------------------------------------------------------------------------
    //Constructors
    //-----------------------------------------------------------------------------

    public AttachmentResponderFragment() {

    }

    //-----------------------------------------------------------------------------
    //OnMessageAttachmentUpdatedListener
    //-----------------------------------------------------------------------------

    /**
     * OnMessageAttachmentUpdatedListener callback
     */
    public interface OnMessageAttachmentUpdatedListener {
        void onAttachmentDetailUpdated(byte[] attachment, int pos);
    }

    //-----------------------------------------------------------------------------
    //Creation methods
    //-----------------------------------------------------------------------------

    public static AttachmentResponderFragment newInstance(Identity encryptedId, int attachmentId) {
        AttachmentResponderFragment frag = new AttachmentResponderFragment();
        Bundle args = new Bundle();
        // Only the encrypted id string of the Identity is kept, so a null Identity throws here.
        args.putString(ENCRYPTED_ID, encryptedId.getEncryptedId());
        args.putInt(ATTACHMENT_POS, attachmentId);
        frag.setArguments(args);
        return frag;
    }

    //-----------------------------------------------------------------------------
    //Retrieving the callbacks
    //-----------------------------------------------------------------------------

    public OnMessageAttachmentUpdatedListener getListener() {
        return (OnMessageAttachmentUpdatedListener) getActivity();
    }

    //-----------------------------------------------------------------------------
    //Activity Callbacks
    //-----------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ensure that the listener exists
        getListener();
    }

    //-----------------------------------------------------------------------------
    //Methods
    //-----------------------------------------------------------------------------

    @Override
    public void sendRequest() {
        Bundle args = getArguments();
        String encryptedId = args.getString(ENCRYPTED_ID);
        // The position is kept in a field so handleRestClientResult can return it with the bytes.
        attachmentPos = args.getInt(ATTACHMENT_POS);
        MemberAppData memAppData = MemberAppData.getInstance();

        String basicPw = memAppData.getAccountKey();
        // The position is already recorded at this point, but with no account key nothing is
        // requested and no callback fires.
        if (basicPw == null) {
            return;
        }
        String token = memAppData.getDeviceToken();
        String path = SECURE_MESSAGE_ATTACHMENT_PATH + encryptedId;
        // The bundle stays empty; the attachment is selected by the path alone.
        Bundle params = new Bundle();
        this.requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.GET, basicPw, token, params);
    }

    @Override
    public void clearCache() {
        super.clearCache();

        // Drops the stored bytes together with the base class cache, so the field no longer holds
        // the previous download.
        attachment = null;
    }

    @Override
    public void handleRestClientResult(int respondCode, String respondData) {
        // respondData is not consulted here; a 200 whose stored bytes are null falls through to
        // the last branch.
        if (respondCode == HttpURLConnection.HTTP_OK && attachment != null) {
            getListener().onAttachmentDetailUpdated(attachment, attachmentPos);
        } else if (respondCode == HttpURLConnection.HTTP_NOT_FOUND) {
            // A 404 shows a simple dialog tagged "attachment_error" and bypasses
            // handleRestClientError.
            CustomAlertDialogFragment.showSimpleDialog(
                    getActivity(),
                    "attachment_error",
                    getString(R.string.readMessage_attachment_notFound));
        } else {
            String errText = null;

            if (attachment != null) {
                // new String(byte[]) decodes with the platform default charset.
                errText = new String(attachment);
            }

            handleRestClientError(respondCode, errText);
        }
    }

    /**
     * Keeps the raw bytes of the result instead of parsing them as JSON.
     */
    @Override
    public void onRestClientResult(int respondCode, byte[] respondData) {
        // The bytes are stored before the base class is called, so they are already in place when
        // handleRestClientResult reads the field.
        attachment = respondData;

        // Passes a null body on purpose, so the bytes reach the result handling only through the
        // field.
        super.onRestClientResult(respondCode, null);
    }
}

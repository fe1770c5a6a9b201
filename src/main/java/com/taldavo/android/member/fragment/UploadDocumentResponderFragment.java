/*
 * Uploads a user-chosen document as a multipart POST to the health summary document records and
 * reports success or a typed failure to the hosting activity. The document uri and the optional
 * dependent id come from the arguments, and onCreate caches the uri in a field. sendRequest uses
 * that field to read the file name and MIME type, and both listener callbacks get the same uri
 * back. On failure the HTTP status, and for a 400 the parsed server error, is mapped onto
 * UploadDocumentFailureReason.
 */
package com.taldavo.android.member.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import org.apache.http.HttpStatus;

import com.google.gson.Gson;

public class UploadDocumentResponderFragment extends RestClientResponderFragment {

    /**
     * The hosting activity must implement this; both callbacks receive the document uri so the
     * activity can tell which upload finished.
     */
    public interface UploadAttachmentListener {

        void onDocumentUploadSuccess (Uri documentUri, final DocumentRecord documentRecord);

        void onDocumentUploadFailure (Uri documentUri, UploadDocumentFailureReason reason);
    }

    public static final String TAG = UploadDocumentResponderFragment.class.getSimpleName();

    private static final String ARG_DOCUMENT_URI = "documentUri";

    private static final String DEPENDENT_ID = "dependentId";

    private static final String MEDIA = "media";

    private static final String UPLOAD_PATH = "/restws/mem/entities/healthSummary/documentRecord";

    private static final String FILE_NAME = "filename";

    private static final String MIME_TYPE = "mimeType";

    /**
     * The reasons the result handler can report; UNKNOWN is the default for any unmapped status or
     * server error.
     */
    public enum UploadDocumentFailureReason {
        FILE_TYPE_INVALID, FILE_VIRUS_SCAN_FAILED, DEPENDENT_NOT_FOUND, CONFLICT, NETWORK, UNKNOWN
    }

    public static UploadDocumentResponderFragment newInstance (Uri documentUri, String dependentId) {
        UploadDocumentResponderFragment fragment = new UploadDocumentResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCUMENT_URI, documentUri);
        args.putString(DEPENDENT_ID, dependentId);
        fragment.setArguments(args);
        return fragment;
    }

    UploadAttachmentListener listener;

    public UploadAttachmentListener getListener () {
        return (UploadAttachmentListener) getActivity();
    }

    private Uri documentUri;

    @Override
    public void handleRestClientResult (int statusCode, String responseString) {
        // Only 202 and 201 count as success, so a 200 goes to the failure branch and ends as
        // UNKNOWN.
        if (statusCode == HttpStatus.SC_ACCEPTED || statusCode == HttpStatus.SC_CREATED) {
            final DocumentRecord record = (DocumentRecord) new Gson().fromJson(responseString, DocumentRecord.class);
            getListener().onDocumentUploadSuccess(documentUri, record);
        }
        else {
            UploadDocumentFailureReason reason = UploadDocumentFailureReason.UNKNOWN;
            switch (statusCode) {
            case HttpStatus.SC_BAD_REQUEST:
                try {
                    // A null body, unparsable JSON or a null error reason throws inside this try
                    // and leaves the reason UNKNOWN.
                    final RestClientError error = (RestClientError) new Gson().fromJson(responseString, RestClientError.class);
                    final RestClientErrorReason restReason = error.getOlcError();
                    switch (restReason) {
                    case FILE_VIRUS_SCAN_FAILED:
                        reason = UploadDocumentFailureReason.FILE_VIRUS_SCAN_FAILED;
                        break;
                    case FILE_TYPE_INVALID:
                        reason = UploadDocumentFailureReason.FILE_TYPE_INVALID;
                        break;
                    // Any other server error reason keeps the UNKNOWN default.
                    default:
                        break;
                    }
                }
                catch (Exception e) {
                    LogUtil.w(TAG, "Unknown reason for upload failure", e);
                    reason = UploadDocumentFailureReason.UNKNOWN;
                }
                break;
            case HttpStatus.SC_CONFLICT:
                reason = UploadDocumentFailureReason.CONFLICT;
                break;
            case HttpStatus.SC_NOT_FOUND:
                reason = UploadDocumentFailureReason.DEPENDENT_NOT_FOUND;
                break;
            // Status code 0 carries no HTTP status and is reported as NETWORK.
            case 0:
                reason = UploadDocumentFailureReason.NETWORK;
                break;
            }

            getListener().onDocumentUploadFailure(documentUri, reason);
        }

    }

    @Override
    public boolean showProgressDialog () {
        return false;
    }

    /**
     * The uri is cached here, before sendRequest or a result handler can read the field.
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        documentUri = getArguments().getParcelable(ARG_DOCUMENT_URI);
    }

    @Override
    public void sendRequest () {
        final Bundle arguments = getArguments();
        // A fresh bundle is used, so the arguments are not changed by the upload.
        final Bundle parameters = new Bundle();
        final Context context = getActivity();
        final ContentResolver resolver = context.getContentResolver();
        final String fileName = Utils.getNameFromUri(documentUri, resolver);
        final String mimeType = Utils.getMimeTypeFromUri(documentUri, context);
        final String dependentId = arguments.getString(DEPENDENT_ID);
        parameters.putString(FILE_NAME, fileName);
        parameters.putString(MIME_TYPE, mimeType);
        // A null dependent id is still put, under the key "dependentId", with a null value.
        parameters.putString(DEPENDENT_ID, dependentId);
        parameters.putString(MEDIA, documentUri.toString());
        MemberAppData memberAppData = MemberAppData.getInstance();
        String accountKey = memberAppData.getAccountKey();
        String token = memberAppData.getDeviceToken();
        // The document uri string sits under MEDIA, and MEDIA is also passed to name the multipart
        // parameter that carries the file.
        requestData(Utils.getOnlineCareBaseUrl(context), UPLOAD_PATH, RestClientService.POST_MULTIPART, accountKey, token, parameters, MEDIA, null);
    }
}

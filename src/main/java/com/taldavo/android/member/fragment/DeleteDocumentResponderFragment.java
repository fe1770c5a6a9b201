/*
 * Deletes one health summary document on the service and reports the outcome with the same
 * DocumentRecord. newInstance puts the record in the arguments, and onCreate reads it back into a
 * field. sendRequest puts its document id into a DELETE path signed with the member's account key
 * and device token. Only a 200 counts as success; every other code goes to the failure callback,
 * and the body is never read.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * The fragment representing a deleted document request
 */
public class DeleteDocumentResponderFragment extends RestClientResponderFragment {

    public static final String TAG = DeleteDocumentResponderFragment.class.getSimpleName();

    private static final String DOCUMENT_RECORD = "documentRecord";

    private static final String DELETE_DOCUMENT_PATH = "/restws/mem/entities/healthSummary/documentRecord/";

    /**
     * Set in onCreate, so sendRequest and handleRestClientResult rely on onCreate having run
     * first.
     */
    private DocumentRecord documentRecord;

    public static DeleteDocumentResponderFragment newInstance(final DocumentRecord documentRecord) {
        final DeleteDocumentResponderFragment deleteDocumentResponderFragment = new DeleteDocumentResponderFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(DOCUMENT_RECORD, documentRecord);
        deleteDocumentResponderFragment.setArguments(arguments);
        return deleteDocumentResponderFragment;
    }

    public DeleteDocumentListener getListener() {

        // Throws ClassCastException if the Activity does not implement DeleteDocumentListener.
        return (DeleteDocumentListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int responseCode, String result) {
        // Any code other than 200, including other 2xx codes, is reported as a failure.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            getListener().onDocumentDeleteSuccess(documentRecord);
        } else {
            getListener().onDocumentDeleteFailure(documentRecord);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        documentRecord = arguments.getParcelable(DOCUMENT_RECORD);
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String username = memberAppData.getAccountKey();
        final String password = memberAppData.getDeviceToken();

        // For document id "42" the path is "/restws/mem/entities/healthSummary/documentRecord/42".
        final String path = DELETE_DOCUMENT_PATH + documentRecord.getDocumentId();
        // Null params: the DELETE carries no parameters.
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path,
                RestClientService.DELETE, username, password, null);
    }

    /**
     * The Activity calling this fragment (the containing Activity) must implement this fragments
     * listener interface to receive data when the delete operation has completed.
     */
    public interface DeleteDocumentListener {

        void onDocumentDeleteFailure(DocumentRecord documentRecord);

        void onDocumentDeleteSuccess(DocumentRecord documentRecord);
    }
}

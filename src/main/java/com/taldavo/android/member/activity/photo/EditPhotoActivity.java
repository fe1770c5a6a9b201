/*
 * Shows one attached document in a preview and lets the member delete it, reporting the deletion
 * back through the activity result. onCreate reads the document URI and record type from the
 * intent, sets the layout and wires the delete button. If there is no record, the document is
 * treated as deleted at once. Otherwise a DeleteDocumentResponderFragment does the deletion and
 * reports through the DeleteDocumentListener callbacks: on failure the button is enabled again,
 * and on success the URI is returned with RESULT_OK. setContentView and showPreview are protected
 * hooks that subclasses can override, and they work on the protected fields.
 */
package com.taldavo.android.member.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.entities.engagement.DocumentRecordType;
import com.taldavo.android.member.fragment.DeleteDocumentResponderFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Shows an attached document of the visit and lets the member delete it. A deleted document is
 * returned as the data URI of an OK result.
 */
public class EditPhotoActivity extends BaseApplicationFragmentActivity implements
        DeleteDocumentResponderFragment.DeleteDocumentListener {

    private static final String LOG_TAG = EditPhotoActivity.class.getName();
    private static final String DOCUMENT_URI = "documentUri";
    private static final String DOCUMENT_RECORD = "documentRecord";
    private static final String DELETE_DOCUMENT_TAG = "DeleteDocumentResponderTag";

    /**
     * Both fields are protected so that subclasses overriding the layout and preview hooks can
     * read them, and both are filled before those hooks run.
     */
    protected Uri documentUri;
    protected DocumentRecordType documentRecord;
    private View deleteButton;

    public static Intent makeIntent(Activity context, Uri documentUri, DocumentRecordType documentRecordType) {
        final Intent intent = new Intent(context, EditPhotoActivity.class);
        intent.putExtra(DOCUMENT_URI, documentUri);
        intent.putExtra(DOCUMENT_RECORD, documentRecordType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        documentUri = getIntent().getParcelableExtra(DOCUMENT_URI);
        if (documentUri == null) {
            documentUri = getIntent().getParcelableExtra("imageUri"); // a message's photo (NewMessageActivity)
        }
        documentRecord = getIntent().getParcelableExtra(DOCUMENT_RECORD);
        // Runs only after both fields are read, so an override of either hook already sees them.
        // showPreview comes after the layout so that findViewById can find the preview view.
        setContentView();
        deleteButton = findViewById(R.id.delete_attachment_button);
        // A layout without this button gives no way to delete the document.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(v -> deleteDocument());
        }
        showPreview();
    }

    /** Sets the layout of this screen. */
    protected void setContentView() {
        setContentView(R.layout.edit_photo);
    }

    /** Shows the document being edited. */
    protected void showPreview() {
        final ImageView preview = findViewById(R.id.photo_preview);
        // Leaves the preview empty when the layout has no preview view or the intent carried no
        // URI.
        if (preview != null && documentUri != null) {
            preview.setImageURI(documentUri);
        }
    }

    private void deleteDocument() {
        if (documentRecord == null) {
            // never uploaded, so there is nothing to delete on the server
            onDocumentDeleteSuccess(null);
            return;
        }
        // Disabled while the request runs so that further taps cannot add more responder
        // fragments. Only the failure callback enables it again, because success finishes the
        // screen.
        deleteButton.setEnabled(false);
        getSupportFragmentManager().beginTransaction()
                .add(DeleteDocumentResponderFragment.newInstance(documentRecord), DELETE_DOCUMENT_TAG)
                .commit();
    }

    @Override
    public void onDocumentDeleteFailure(DocumentRecord documentRecord) {
        // The parameter shadows the documentRecord field; the log names the URI instead.
        LogUtil.e(LOG_TAG, "document could not be deleted: " + documentUri);
        deleteButton.setEnabled(true);
    }

    @Override
    public void onDocumentDeleteSuccess(DocumentRecord documentRecord) {
        final Intent data = new Intent();
        // The caller identifies the deleted document by its URI, not by the record. A null URI
        // gives an OK result whose data has no URI.
        data.setData(documentUri);
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * Turns a successful download response into a file attachment for the SDK user's callback, and
 * hands unsuccessful responses to the inherited error handling, which parses the error body into
 * an SDK error.
 */
package com.taldavo.sdk.internal.callback;

import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.entity.FileAttachmentImpl;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.manager.SDKCallback;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Callback for file attachment API calls
 */
public class FileAttachmentCallback extends ErrorCallback<ResponseBody, SDKErrorImpl> {

    private final String TAG = FileAttachmentCallback.class.getName();

    /**
     * Name supplied by the caller; it is set on the attachment as given and not taken from the
     * response.
     */
    private String fileName;

    /**
     * Construct a callback.
     *
     * @param callback The callback supplied by the SDK user
     */
    public FileAttachmentCallback(final SDKCallback<FileAttachment, SDKError> callback, final String fileName) {
        super(callback);
        this.fileName = fileName;
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            Logger.debug(TAG, "onResponse success");
            FileAttachmentImpl file = new FileAttachmentImpl();
            ResponseBody body = response.body();
            if (body != null) {
                if (body.contentType() != null) {
                    file.setType(body.contentType().toString());
                }
                // The body is not closed here, so the byte stream stays open for the callback to
                // read; a body without a content type still yields an attachment, just with no
                // type set.
                file.setInputStream(body.byteStream());
            }
            file.setName(fileName);
            callback.onResponse(file, null);
        } else {
            super.onResponse(call, response);
        }
    }

}

/*
 * Sends a secure message, either new or linked to an earlier message, as a multipart POST and
 * reports the server's reply to the hosting activity. newInstance packs the message fields into
 * the fragment arguments. sendRequest later reads them back, renames them to the request parameter
 * keys and passes them to requestData with the account key and device token.
 * handleRestClientResult parses a 200 reply into a SecureMessage, records a sent-message event and
 * calls the activity's OnEmailSentListener; other replies go to handleRestClientError. The hosting
 * activity must implement OnEmailSentListener.
 */
package com.taldavo.android.member.fragment;

import android.net.Uri;
import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

public class SendMessageInfoResponderFragment extends RestClientResponderFragment {

    /**
     * Notifies the listener when an email has been sent.
     */
    public interface OnEmailSentListener {
        void onEmailSent(SecureMessage sentMessage);
    }

    private static final String TO = "to";
    private static final String SUBJECT = "subject";
    private static final String TOPIC_KEY = "topicKey";
    private static final String BODY = "body";
    private static final String ATTACHED_IMAGE_URI = "attachedImageUri";
    private static final String SOURCE_MESSAGE_ID = "sourceMessageId";
    private static final String ACTION_TYPE = "actionType";
    private static final String ACTION_TYPE_NEW = "New";
    private static final String SOURCE_MESSAGE_TYPE = "sourceMessageType";
    private static final String SRC_MSG = "srcMsg";
    private static final String TO_LIST = "toList";
    private static final String TOPIC_TYPE = "topicType";
    private static final String ATTACHED_IMAGE = "attachedImage";
    private static final String SECURE_MESSAGE_PATH = "/restws/mem/entities/secureMessage/";

    /**
     * @param to                The to.
     * @param subject           The subject.
     * @param topicKey          The topic key.
     * @param body              The message body.
     * @param imageToAttach     Optional image to attach, may be null.
     * @param secureMessage     The optional previous secure message, may be null.
     * @param actionType        The action type e.g. reply.
     * @param sourceMessageType The source message type.
     */
    public static SendMessageInfoResponderFragment newInstance(String to, String subject, String topicKey, String body, Uri imageToAttach, SecureMessage secureMessage,
            SecureMessage.ActionType actionType, String sourceMessageType) {
        // The argument keys differ from the request keys: sendRequest maps to onto toList,
        // topicKey onto topicType and the image onto attachedImage. secureMessage and actionType
        // are read back only when secureMessage is non-null.
        SendMessageInfoResponderFragment f = new SendMessageInfoResponderFragment();
        Bundle args = new Bundle();
        args.putString(TO, to);
        args.putString(SUBJECT, subject);
        args.putString(TOPIC_KEY, topicKey);
        args.putString(BODY, body);
        args.putString(SOURCE_MESSAGE_TYPE, sourceMessageType);
        args.putParcelable(ATTACHED_IMAGE_URI, imageToAttach);
        args.putParcelable(SRC_MSG, secureMessage);
        args.putParcelable(ACTION_TYPE, actionType);
        f.setArguments(args);
        return f;
    }

    /**
     * Casts the hosting activity on each call, so it throws ClassCastException if the activity
     * does not implement OnEmailSentListener.
     */
    public OnEmailSentListener getListener() {
        return (OnEmailSentListener) getActivity();
    }

    @Override
    protected CharSequence getProgressDialogMessage() {
        return getString(R.string.secureMessage_sending_message);
    }

    @Override
    public void handleRestClientResult(int resultCode, String resultString) {
        LogUtil.i("SendEmailFragment", "resp code=" + resultCode + ";result=" + resultString);
        // A 200 with a null body does not count as success; it goes to handleRestClientError like
        // any other code.
        if ((resultCode == 200) && (resultString != null)) {
            final Gson gson = new Gson();
            SecureMessage sentMessage = (SecureMessage) gson.fromJson(resultString, SecureMessage.class);
            // The sent-message event is tracked with the parsed message before the listener
            // callback runs.
            MemberAppData.getInstance()//
                    .getEventTrackerCollection()//
                    .trackMessageSent(null, sentMessage);
            getListener().onEmailSent(sentMessage);
        } else {
            handleRestClientError(resultCode, resultString);
        }
    }

    /**
     * Calling getListener here makes a host without OnEmailSentListener fail with
     * ClassCastException when the activity is created, rather than when a reply arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handle the listener up front.
        getListener();
    }

    @Override
    public void sendRequest() {
        Bundle args = getArguments();
        String to = args.getString(TO);
        String subject = args.getString(SUBJECT);
        String topicKey = args.getString(TOPIC_KEY);
        String body = args.getString(BODY);
        String sourceMessageType = args.getString(SOURCE_MESSAGE_TYPE);
        Uri imageToAttach = args.getParcelable(ATTACHED_IMAGE_URI);
        // These defaults describe a new message: no source id and action type New.
        String sourceMessageId = null;
        SecureMessage srcMsg = args.getParcelable(SRC_MSG);
        String actionType = ACTION_TYPE_NEW;
        // Without a source message, the source type sent is forced to an empty string, whatever
        // was passed to newInstance. With one, the source id is its encrypted id and the action
        // type is the stored ActionType's toString(), so a source message needs a non-null
        // actionType.
        if (srcMsg == null) {
            sourceMessageType = "";
        } else {
            sourceMessageId = srcMsg.getId().getEncryptedId();
            Object actionTypeObj = args.getParcelable(ACTION_TYPE);
            actionType = actionTypeObj.toString();
        }

        final MemberAppData app = MemberAppData.getInstance();
        String accountKey = app.getAccountKey();
        // With no account key the method returns without calling requestData.
        if (accountKey == null) {
            return;
        }
        String deviceToken = app.getDeviceToken();

        // We have login tokens...now make the call with our tokens.
        String authority = Utils.getOnlineCareBaseUrl(getActivity());
        String path = SECURE_MESSAGE_PATH;
        // This is a multipart POST; the image Uri goes in as a Parcelable parameter and is null
        // when nothing is attached.
        int method = RestClientService.POST_MULTIPART;

        // Build request parameters
        Bundle parms = new Bundle();
        parms.putString(TO_LIST, to);
        parms.putString(SUBJECT, subject);
        parms.putString(TOPIC_TYPE, topicKey);
        parms.putString(BODY, body);
        // sourceMessageId stays null for a new message.
        parms.putString(SOURCE_MESSAGE_ID, sourceMessageId);
        parms.putString(ACTION_TYPE, actionType);
        parms.putString(SOURCE_MESSAGE_TYPE, sourceMessageType);
        parms.putParcelable(ATTACHED_IMAGE, imageToAttach);
        requestData(authority, path, method, accountKey, deviceToken, parms);
    }

}

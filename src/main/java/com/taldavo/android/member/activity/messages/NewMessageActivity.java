/*
 * Implements the screen for writing a secure message, either new or as a reply to or forward of an
 * earlier one. The activity reads the provider, provider info, source message, action type and
 * mailbox type from its intent extras, sets the title and hosts a NewMessageFragment that holds
 * the whole form. The fragment works in one of three modes: a fixed provider recipient, a reply or
 * forward built from the source message, or an open message whose recipient list is loaded by a
 * headless NewMessageInfoResponderFragment and handed back through the activity's
 * onContactInfoUpdated. A photo can be attached after a runtime permission check, and its uri is
 * kept in imageUri. Sending checks that a recipient and a topic are chosen, then passes the form
 * to a SendMessageInfoResponderFragment; onEmailSent shows a toast, sets the activity result and
 * closes the screen.
 */
package com.taldavo.android.member.activity.messages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.engagement.AttachDocumentHelper;
import com.taldavo.android.member.activity.photo.EditPhotoActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.contacts.Contact;
import com.taldavo.android.member.entities.contacts.Contacts;
import com.taldavo.android.member.entities.contacts.Recipient;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.provider.info.TopicType;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.secureMessages.SecureMessage.ActionType;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.NewMessageInfoResponderFragment;
import com.taldavo.android.member.fragment.SendMessageInfoResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewMessageActivity extends BaseApplicationFragmentActivity
        implements NewMessageInfoResponderFragment.OnContactInfoUpdatedListener, SendMessageInfoResponderFragment.OnEmailSentListener, OnCancelNewMsgListener {

    /**
     * Tag for the activity's own log lines; the nested fragment declares its own tag.
     */
    private static final String LOG_TAG = NewMessageActivity.class.getName();
    /**
     * Tag under which the contact-loading responder fragment is added, so that it can be found and
     * replaced or removed later.
     */
    private static final String NEW_MESSAGE_INFO_RESPONDER = "NewMessageInfoResponder";

    /**
     * Intent extra keys; they have the same values as the fragment's argument keys because the
     * extras are passed on to newInstance unchanged.
     */
    private static final String PROVIDER = "provider";
    private static final String PROVIDER_INFO = "providerInfo";

    /**
     * Kept so that anonymous callbacks can reach the activity as a Context; onEmailSent uses it
     * for its toast.
     */
    private final Context ctx = this;

    Provider provider = null;
    ProviderInfo providerInfo;
    /**
     * Set only on first creation in onCreate; after a recreation it stays null, which is why
     * onContactInfoUpdated looks the fragment up through the fragment manager.
     */
    NewMessageFragment fragment = null;

    private SecureMessage srcMsg = null;
    private String mailboxType = null;
    /**
     * Request codes shared with the nested fragment: one for the photo chooser, one for the
     * edit-photo screen, and one for the runtime permission request.
     */
    static final int ADD_PHOTO_REQUEST_CODE = 1003;
    static final int EDIT_PHOTO_REQUEST_CODE = 1004;
    private static final int REQUEST_PERMISSIONS = 10;

    /**
     * Is called from the cancel button in NewMessageFragment
     */
    @Override
    public void onCancelNewMessage() {
        finish();
    }

    @Override
    public void onContactInfoUpdated(Contacts contacts) {
        // The form fragment was added to android.R.id.content in onCreate, so the lookup by that
        // id finds it, including after a configuration change.
        FragmentManager fm = getSupportFragmentManager();
        NewMessageFragment txf = (NewMessageFragment) fm.findFragmentById(android.R.id.content);

        // A null response is passed on as a null array, and populateContactArrayAdpater then shows
        // only its placeholder entry.
        Contact[] contactsList = (contacts != null) ? contacts.getContacts() : null;
        txf.populateContactArrayAdpater(contactsList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_message);

        ActionType srcActionType = null;
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The extras can be missing; every field then stays null and the fragment opens as a plain
        // new message with a contact picker.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            provider = bundle.getParcelable(PROVIDER);
            providerInfo = bundle.getParcelable(PROVIDER_INFO);
            srcMsg = bundle.getParcelable("srcMsg");
            // The action type travels as a Parcelable extra; a null value means a new message
            // rather than a reply or forward.
            srcActionType = bundle.getParcelable("actionType");
            mailboxType = bundle.getString("mailboxType");
        }
        // Only Reply and Forward get their own title; any other non-null action type leaves the
        // title unchanged.
        if (srcActionType == null) {
            setTitle(getResources().getString(R.string.composeMessage_title_new));
        } else if (srcActionType.equals(ActionType.Reply)) {
            setTitle(getResources().getString(R.string.composeMessage_title_reply));
        } else if (srcActionType.equals(ActionType.Forward)) {
            setTitle(getResources().getString(R.string.composeMessage_title_forward));
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // "savedInstanceState" is null when the activity is created the first time, otherwise
        // it is being re-created due to configuration changes
        if (savedInstanceState == null) {
            // First creation only: the form fragment and the member-updates polling fragment are
            // added together in one transaction.
            fragment = NewMessageFragment.newInstance(provider, providerInfo, srcMsg, srcActionType, mailboxType);
            ft.add(android.R.id.content, fragment);

            MemberUpdatesPollingResponderFragment memberUpdatesPollingResponderFragment = new MemberUpdatesPollingResponderFragment();
            ft.add(memberUpdatesPollingResponderFragment, "memberUpdatesPollingResponder");
        } else {

            LogUtil.d(LOG_TAG, "bundle not null");
            // On recreation the fragment manager restores the fragments itself, so only a leftover
            // contact-loading responder is dropped here instead of adding new fragments.
            Fragment prev = fm.findFragmentByTag(NEW_MESSAGE_INFO_RESPONDER);
            if (prev != null) {
                LogUtil.d(LOG_TAG, "prev != null");
                ft.remove(prev);
            }
        }

        ft.commit();
    }

    @Override
    public void onEmailSent(SecureMessage result) {
        // The sent message's encrypted id is read only for the log line below.
        String id = result.getId().getEncryptedId();
        LogUtil.d(LOG_TAG, "Message is sent and id=" + id);
        Toast.makeText(ctx, "Message is sent", Toast.LENGTH_SHORT).show();

        final Intent intent = new Intent();
        // For a reply or forward the caller gets the persistent id of the source message under
        // "repliedMsgId"; for a new message the extra is null.
        intent.putExtra("repliedMsgId",
                this.srcMsg != null ? this.srcMsg.getId().getPersistentId() : null);
        // The activity finishes with result code 12 and the intent above, which the starting
        // activity receives in its own result callback.
        setResult(12, intent);

        this.finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home arrow behaves like the back button; the item is still passed on to
        // the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is the fragment will contains all the GUI UI components
     */
    public static class NewMessageFragment extends TrackingFragment {

        /**
         * Tag for the fragment's log lines, kept apart from the activity's tag.
         */
        private static final String LOG_TAG = NewMessageActivity.NewMessageFragment.class.getName();

        /**
         * Argument keys; they must match the strings read back in onCreateView.
         */
        private static final String PROVIDER = "provider";
        private static final String PROVIDER_INFO = "providerInfo";

        Provider provider;
        ProviderInfo providerInfo;

        SecureMessage srcMsg;
        ActionType actionType;
        /**
         * Topic sent with the message; null until the user picks a real topic or the source
         * message provides one, and the send button refuses to send while it is null.
         */
        TopicType chosenTopicType;
        String mailboxType;
        LinearLayout btnPhotoAttach = null;
        ImageView btnPhotoInfo = null;
        ImageView addPhotoImage = null;
        /**
         * Recipient sent with the message; it comes from the fixed provider, the reply sender or
         * the contact spinner, and sending is refused while it is null.
         */
        Contact chosenContact;
        Button txtPhoto = null;
        EditText txtSubject = null;
        EditText txtBody = null;
        /**
         * Last contact array received from the responder, kept so that ContactOnTouchListener can
         * see whether any contacts came back.
         */
        Contact[] contacts = null;
        TextView txtContact = null;
        Spinner spinnerContacts = null;
        ContactArrayAdapter contactArrayAdapter = null;
        TextView txtTopic = null;
        Spinner spinnerTopics = null;
        TopicArrayAdapter topicArrayAdapter = null;
        /**
         * Uri of the attached photo, or null when none is attached; it decides whether tapping the
         * attach area adds a new photo or edits the current one.
         */
        Uri imageUri;
        /**
         * Created by addPhoto and kept so that onActivityResult can fall back to its camera photo
         * path when the chooser result carries no data uri.
         */
        private AttachDocumentHelper attachDocumentHelper;

        /**
         * @return the LOG_TAG
         */
        static String getLogTag() {
            return LOG_TAG;
        }

        /**
         * Packs the activity's extras into the fragment arguments so that they survive recreation;
         * onCreateView reads them back with the same keys.
         */
        static NewMessageFragment newInstance(Provider provider, ProviderInfo providerInfo,
                                               SecureMessage srcMsg, ActionType actType, String mailboxType) {
            NewMessageFragment fragment = new NewMessageFragment();

            Bundle args = new Bundle();
            args.putParcelable(PROVIDER, provider);
            args.putParcelable(PROVIDER_INFO, providerInfo);
            args.putParcelable("srcMsg", srcMsg);
            args.putParcelable("actionType", actType);
            args.putString("mailboxType", mailboxType);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Stores the uri and switches the attach row to its attached state: attachment icon, info
         * button hidden, and the file name resolved through the content resolver as the label.
         */
        private void photoAdded(Uri data) {
            LogUtil.i(LOG_TAG, "photo uri" + data.toString());
            this.imageUri = data;
            this.addPhotoImage.setImageResource(R.drawable.ic_action_attachment);
            this.btnPhotoInfo.setVisibility(View.GONE);
            String uriFileName = Utils.getNameFromUri(data, this.getActivity().getContentResolver());
            this.txtPhoto.setText(uriFileName);
        }

        /**
         * Reverses photoAdded: restores the default label and camera icon, shows the info button
         * again and clears the stored uri.
         */
        private void photoRemoved() {
            this.txtPhoto.setText(R.string.composeMessage_attachPhoto);
            this.addPhotoImage.setImageResource(R.drawable.ic_icon_camera);
            this.btnPhotoInfo.setVisibility(View.VISIBLE);
            this.imageUri = null;
        }

        /**
         * Converts the list to an array and asks for every permission in it under
         * REQUEST_PERMISSIONS; an empty or null list asks for nothing. The answer comes back to
         * this fragment's onRequestPermissionsResult.
         */
        private void requestPermissions(List<String> permissions) {
            if (permissions != null && !permissions.isEmpty()) {
                this.requestPermissions(permissions.toArray(new String[permissions.size()]),
                        NewMessageActivity.REQUEST_PERMISSIONS);
            }
        }

        /**
         * Reached only after the needed permissions are held, either directly from
         * checkPermissions or from onRequestPermissionsResult once everything is granted.
         */
        public void addOrEditPhoto() {
            if (this.imageUri == null) {
                // No photo, add it
                addPhoto();
            } else {
                // Already has a photo, edit it
                editPhoto();
            }
        }

        /**
         * A new helper is made on each add so that its camera photo path belongs to this request;
         * the chooser's answer comes back under ADD_PHOTO_REQUEST_CODE.
         */
        public void addPhoto() {
            attachDocumentHelper = new AttachDocumentHelper();
            Intent photoIntent = attachDocumentHelper
                    .createChooser(this.getActivity().getApplicationContext());
            this.startActivityForResult(photoIntent, NewMessageActivity.ADD_PHOTO_REQUEST_CODE);
        }

        /**
         * Collects the permissions that are not yet granted; at most two are needed, hence the
         * initial capacity.
         */
        public void checkPermissions() {
            final List<String> permissions = new ArrayList<>(2);
            if (ContextCompat.checkSelfPermission(this.getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // Storage read permission is also needed up to API 32 (S_V2). On newer releases only
            // the camera is checked, so a device on API 33 with the camera granted goes straight
            // to addOrEditPhoto.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 &&
                    ContextCompat.checkSelfPermission(this.getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            // If anything is missing, nothing more happens until the user answers the permission
            // dialog.
            if (!permissions.isEmpty()) {
                this.requestPermissions(permissions);
            } else {
                this.addOrEditPhoto();
            }
        }

        /**
         * Hands the current uri to the edit screen; an OK result under EDIT_PHOTO_REQUEST_CODE
         * clears the attachment in onActivityResult.
         */
        public void editPhoto() {
            Intent editPhotoIntent = new Intent(this.getActivity(), EditPhotoActivity.class);
            editPhotoIntent.putExtra("imageUri", this.imageUri);
            this.startActivityForResult(editPhotoIntent, NewMessageActivity.EDIT_PHOTO_REQUEST_CODE);
        }

        /*
         * Builds the chosen contact from the given provider and the topic types
         * of the provider info.
         */
        public void fetchContact(Provider provider) {
            this.chosenContact = new Contact();
            this.chosenContact.setId(provider.getId());
            this.chosenContact.setFirstName(provider.getFirstName());
            this.chosenContact.setLastName(provider.getLastName());
            // Topic types come from providerInfo, not from the provider, so providerInfo must be
            // non-null whenever a provider is passed in.
            this.chosenContact.setTopicTypes(providerInfo.getTopicTypes());
        }

        public void fetchContacts(Provider provider) {
            FragmentManager fm = this.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Any earlier responder is removed in the same transaction that adds the new one, so
            // only one contact request fragment exists at a time. The activity implements the
            // responder's OnContactInfoUpdatedListener, and its onContactInfoUpdated fills the
            // contact spinner.
            NewMessageInfoResponderFragment prev = (NewMessageInfoResponderFragment) fm.findFragmentByTag(NEW_MESSAGE_INFO_RESPONDER);
            if (prev != null) {
                ft.remove(prev);
            }

            NewMessageInfoResponderFragment responder = new NewMessageInfoResponderFragment();
            ft.add(responder, NEW_MESSAGE_INFO_RESPONDER);

            ft.commit();
        }

        /**
         * For example "Hi\nThanks" becomes "Hi<br/>Thanks"; the send button applies this to the
         * body before sending.
         */
        public String getHtmlBody(String body) {
            // Convert line breaks to HTML
            return body.replace("\n", "<br/>");
        }

        /**
         * Builds the quoted block put into the body of a reply or forward: a divider line, the
         * sender, date, recipients, subject and original body, arranged by the reply format
         * string.
         */
        public String getReplyOrFwdBody(SecureMessage srcMsg) {
            String subject;
            String msgBody;
            String from;
            String to;
            Date date;
            String msgFinalBody = null;

            // System notifications have no sender to show, so a fixed sender name from resources
            // is used instead.
            from = srcMsg.isSystemNotification() ?
                    this.getString(R.string.secureMessage_systemMessageSenderName) : srcMsg.getSender().getDisplayName();
            subject = srcMsg.getSubject();
            subject = (subject == null) ? "" : subject;

            msgBody = srcMsg.getBody();
            // The source body can contain a divider placeholder; it is replaced by the same dashed
            // line that is passed to the format string below.
            msgBody = msgBody.replace("#msgHorizontalDivider","-------------------------------");
            StringBuilder recipientBuilder = new StringBuilder();
            Recipient[] listRecipients = srcMsg.getRecipients();
            // Counts recipients whose user type is not "PROVIDER", compared without case. With two
            // or more of them the "to" line collapses to the multiple-recipients text; otherwise
            // every display name is joined with ";", e.g. providers A and B plus one member C
            // gives "A;B;C".
            int noOfCareTeam = 0;
            for(Recipient recipient : listRecipients) {
                if(!recipient.getUserType().equalsIgnoreCase("PROVIDER")) {
                    noOfCareTeam++;
                }
            }
            if (noOfCareTeam > 1) {
                recipientBuilder.append(this.getString(R.string.secureMessage_multiple_recipients));
            } else {
                recipientBuilder.append(listRecipients[0].getDisplayName());
                for (int i = 1; i < listRecipients.length; i++) {
                    recipientBuilder.append(";").append(listRecipients[i].getDisplayName());
                }
            }

            to = recipientBuilder.toString();
            // The timestamp is used as milliseconds since the epoch, which is what the Date
            // constructor expects.
            date = new Date(srcMsg.getTimestamp());
            String msg = this.getString(R.string.secureMessage_bodyFormat_reply);
            // The arguments are filled into the reply format in this order: divider, from, date,
            // to, subject, body.
            msgFinalBody = Utils.formatMessage(this.getContext(), msg, "-------------------------------" , from, date, to, subject, msgBody);

            return msgFinalBody;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            LogUtil.d(LOG_TAG, "onActivityResult is called, requestCode=" + requestCode + ";resultCode=" + resultCode);

            // Only OK results are handled; a cancelled chooser or edit screen leaves the
            // attachment as it was.
            if (requestCode == NewMessageActivity.ADD_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    this.photoAdded(data.getData());
                } else if (this.attachDocumentHelper != null) {
                    this.photoAdded(this.attachDocumentHelper.cameraPhotoPath);
                }
            } else if (requestCode == NewMessageActivity.EDIT_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // An OK result from the edit screen removes the attachment.
                this.photoRemoved();
            }

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The instance is kept across configuration changes, so fields such as imageUri,
            // chosenContact and chosenTopicType survive; the view is rebuilt and onCreateView
            // shows the photo again.
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The arguments are read back on every view creation, so each view rebuild restores
            // the opening state from them.
            View view = inflater.inflate(R.layout.new_message_fragment, container, false);
            this.srcMsg = (SecureMessage) this.getArguments().getParcelable("srcMsg");
            this.actionType = (ActionType) this.getArguments().getParcelable("actionType");
            this.provider = (Provider) this.getArguments().getParcelable("provider");
            this.providerInfo = (ProviderInfo) this.getArguments().getParcelable("providerInfo");
            this.mailboxType = this.getArguments().getString("mailboxType");
            this.txtSubject = (EditText) view.findViewById(R.id.subject);
            this.txtBody = (EditText) view.findViewById(R.id.message_content);
            this.txtContact = (TextView) view.findViewById(R.id.contact_name);
            this.txtTopic = (TextView) view.findViewById(R.id.topic_name);

            // Both spinners use the same closed-row layout; their drop-down rows are built by the
            // adapters themselves.
            this.contactArrayAdapter = new ContactArrayAdapter(this.getActivity(), R.layout.form_filter_spinner_padleft);
            this.spinnerContacts = (Spinner) view.findViewById(R.id.contact_spinner);
            this.spinnerContacts.setAdapter(this.contactArrayAdapter);
            this.spinnerContacts.setPrompt(this.getString(R.string.msg_recipient_label));
            this.spinnerContacts.setOnItemSelectedListener(new NewMessageActivity.NewMessageFragment.ContactOnItemSelectedListener());

            this.topicArrayAdapter = new TopicArrayAdapter(this.getActivity(), R.layout.form_filter_spinner_padleft);
            this.spinnerTopics = (Spinner) view.findViewById(R.id.topictype_spinner);
            this.spinnerTopics.setAdapter(this.topicArrayAdapter);
            this.spinnerTopics.setOnItemSelectedListener(new NewMessageActivity.NewMessageFragment.TopicOnItemSelectedListener());

            // The contact spinner is hidden from accessibility services until
            // populateContactArrayAdpater has filled it and the delayed task there turns it back
            // on.
            this.spinnerContacts.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            // Fixed provider mode: the recipient is shown as plain text instead of a picker, and
            // the topic spinner is filled from that provider's topic types.
            if (this.provider != null) {
                this.fetchContact(this.provider);

                this.txtContact.setText(this.chosenContact.getDisplayName());
                this.txtContact.setVisibility(View.VISIBLE);
                this.spinnerContacts.setVisibility(View.GONE);
                this.populateTopicArrayAdpater(this.chosenContact);
            } else if (this.srcMsg != null) {
                // Reply or forward mode: the topic is fixed to the one from the source message, so
                // only the text label is shown. A non-null source message is expected to come with
                // a non-null action type.
                this.txtTopic.setVisibility(View.VISIBLE);
                this.spinnerTopics.setVisibility(View.GONE);
                if (this.actionType.equals(ActionType.Reply)) {
                    // Reply -> populate the recipient with the sender of the original msg
                    this.chosenContact = this.srcMsg.getSender();
                    if (this.chosenContact != null) {
                        this.txtContact.setText(this.chosenContact.getDisplayName());
                        this.txtContact.setVisibility(View.VISIBLE);
                        this.spinnerContacts.setVisibility(View.GONE);
                    }

                    // If Reply request focus at the txtbody

                    if (this.txtBody.requestFocus()) {
                        this.txtBody.setSelection(0);
                    }
                } else {
                    // Forward -> leave the original recipient undefined, the recipient
                    // picker values will not be filtered by topic type
                    this.chosenContact = null;
                    // Forward has no recipient yet, so the contact picker is shown and filled by
                    // the contact responder. A contact picked there does not replace the topic,
                    // because ContactOnItemSelectedListener skips that step for Forward.
                    this.txtContact.setVisibility(View.GONE);
                    this.spinnerContacts.setVisibility(View.VISIBLE);
                    this.fetchContacts(this.provider);

                }
                // A missing subject is treated as empty text before it is put into the reply or
                // forward subject format.
                String subject = this.srcMsg.getSubject();
                subject = (subject == null) ? "" : subject;
                String msg =
                        (this.actionType.equals(ActionType.Reply)) ? this
                                .getString(R.string.secureMessage_subject_reply)
                                : this.getString(R.string.secureMessage_subject_forward);
                String formattedSubject = Utils.formatMessage(this.getContext(), msg, subject);
                this.txtSubject.setText(formattedSubject);

                //	common to forward and reply, keep the topic of the original message
                this.chosenTopicType = new TopicType();
                this.chosenTopicType.setTitle(this.srcMsg.getTopicType());
                // A source message without a topic title shows the empty-topic text; the key is
                // copied as it is and is what gets sent.
                if (this.chosenTopicType.getTitle() == null) {
                    this.chosenTopicType.setTitle((String) this.getResources().getText(
                            R.string.msg_topic_type_empty));
                }
                this.chosenTopicType.setKey(this.srcMsg.getTopicTypeKey());
                this.txtTopic.setText(this.chosenTopicType.getTitle());
                this.txtTopic.setVisibility(View.VISIBLE);
                this.spinnerTopics.setVisibility(View.GONE);

                // The quoted text is built as HTML-style markup and turned into styled text before
                // it is put into the editable body.
                String formattedBody = this.getReplyOrFwdBody(srcMsg);
                this.txtBody.setText(Utils.fromHtml(formattedBody));
            } else {
                // New message mode: the topic spinner starts disabled with only its placeholder
                // and is filled once a contact is picked from the loaded list.
                this.txtContact.setVisibility(View.GONE);
                this.spinnerContacts.setVisibility(View.VISIBLE);
                this.populateTopicArrayAdpater(null);

                this.fetchContacts(this.provider);
            }

            // The container holding the send and cancel buttons is made visible for this screen.
            view.findViewById(R.id.new_msg_send_cancel_container).setVisibility(View.VISIBLE);

            final Button btnSend = (Button) view.findViewById(R.id.btn_right);
            AccessibilityHelper.applyButtonBackground(getContext(), btnSend, R.drawable.btn_green_hi_contrast);
            btnSend.setText(R.string.composeMessage_button_send);

            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subject field is read into "body" and passed to sendEmail as its subject
                    // argument; the message text gets its line breaks turned into <br/>.
                    String body = NewMessageFragment.this.txtSubject.getEditableText().toString();
                    String message = NewMessageFragment.this.txtBody.getEditableText().toString();
                    message = NewMessageFragment.this.getHtmlBody(message);

                    // Contact cannot be null
                    if (NewMessageFragment.this.chosenContact == null) {
                        // Inform the user that a recipient must be selected
                        CustomAlertDialogFragment.showSimpleDialog(NewMessageFragment.this
                                .getActivity(), "noRecipientDialog",
                                R.string.readMessage_validationError_noRecipient);

                        LogUtil.d(LOG_TAG,
                                "Error: Email message cannot be sent until the recipient is chosen");
                    } else if (NewMessageFragment.this.chosenTopicType == null) {
                        // Inform the user that a topic must be selected
                        CustomAlertDialogFragment.showSimpleDialog(NewMessageFragment.this
                                .getActivity(), "noTypeDialog",
                                R.string.readMessage_validationError_noType);

                        LogUtil.d(LOG_TAG,
                                "Error: Email message cannot be sent until the topic is chosen");
                    } else {

                        // The recipient is sent by its encrypted id.
                        String to = NewMessageFragment.this.chosenContact.getId().getEncryptedId();

                        // At this point the topic is known to be non-null, so the topic key, not
                        // its title, is what is passed as the topic type.
                        String topicTitle = null;
                        if (NewMessageFragment.this.chosenTopicType != null) {
                            topicTitle = NewMessageFragment.this.chosenTopicType.getKey();
                        } else {
                            topicTitle = "";
                        }
                        NewMessageFragment.this.sendEmail(to, body, topicTitle, message, NewMessageFragment.this.imageUri,
                                NewMessageFragment.this.srcMsg, NewMessageFragment.this.actionType);
                    }

                }
            });

            final Button btnCancel = (Button) view.findViewById(R.id.btn_left);
            btnCancel.setText(R.string.btn_mail_cancel_display);
            AccessibilityHelper.applyButtonBackground(getContext(), btnCancel, R.drawable.btn_green_hi_contrast);
            // The host activity must implement OnCancelNewMsgListener; NewMessageActivity does,
            // and it simply finishes.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnCancelNewMsgListener) NewMessageFragment.this.getActivity()).onCancelNewMessage();
                }

            });

            this.txtPhoto = (Button) view.findViewById(R.id.attachment_name);
            this.addPhotoImage = (ImageView) view.findViewById(R.id.attach_photo_image);
            this.btnPhotoInfo = (ImageView) view.findViewById(R.id.btn_attachment);
            this.btnPhotoAttach = (LinearLayout) view.findViewById(R.id.attach_photo);
            // The info button records a tracking event and then shows the photo disclaimer dialog.
            this.btnPhotoInfo.setOnClickListener(v -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Attach a Photo or Video");
                NewMessageFragment.this.showAddPhotoDisclaimer();
            });
            // Tapping the attach row always goes through the permission check before adding or
            // editing a photo.
            this.btnPhotoAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewMessageFragment.this.checkPermissions();
                }
            });

            // The retained instance may already hold a photo after a rebuild of the view, so the
            // attached state is applied to the new views.
            if (this.imageUri != null) {
                this.photoAdded(this.imageUri);
            }

            return view;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            LogUtil.d(LOG_TAG, "onRequestPermissionsResult");
            // Only this fragment's own permission request is handled; other codes go to the
            // superclass.
            if (requestCode == NewMessageActivity.REQUEST_PERMISSIONS) {
                String firstFailedPermission = null;
                // Finds the first permission that was not granted. For example, asking for CAMERA
                // and READ_EXTERNAL_STORAGE with results GRANTED and DENIED gives
                // READ_EXTERNAL_STORAGE, and the photo flow does not start.
                if (grantResults != null && grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED && i < permissions.length) {
                            firstFailedPermission = permissions[i];
                            break;
                        }
                    }
                } else if (permissions.length > 0) {
                    // An empty result array, as happens when the request is interrupted, is
                    // treated as a refusal of the first permission.
                    firstFailedPermission = permissions[0];
                }
                // The photo flow continues only when nothing was refused; a refusal ends it
                // without a message.
                if (firstFailedPermission == null) {
                    LogUtil.d(LOG_TAG, "onRequestPermissionsResult - all granted");
                    this.addOrEditPhoto();
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }

        /**
         * Fills the recipient picker from the contacts loaded by the responder. The array is
         * stored before filtering so that ContactOnTouchListener can check its length later.
         */
        public void populateContactArrayAdpater(Contact[] contacts) {
            this.contacts = contacts;
            ArrayList<Contact> listOfContacts;
            if (contacts != null && contacts.length > 0) {
                this.contactArrayAdapter.clear();
                listOfContacts = new ArrayList<>();

                for (Contact c : this.contacts) {
                    // Only non-null contacts whose user type is "PROVIDER", compared without case,
                    // and who accept secure messages are offered. If none of them pass, the
                    // adapter stays cleared and empty.
                    if (c != null && c.getUserType().equalsIgnoreCase("PROVIDER") && c.isAcceptsSecureMessages()) {

                        listOfContacts.add(c);
                    }
                }
                if (!listOfContacts.isEmpty()) {
                    for (Contact c : listOfContacts) {
                        this.contactArrayAdapter.add(c);
                    }
                }
            } else {
                // Add dummy entry and populate the error
                Contact empty = new Contact();
                // Null or empty input adds a single placeholder entry with the recipient label,
                // without clearing the adapter first.
                empty.setDisplayName(this.getString(R.string.msg_recipient_label));
                this.contactArrayAdapter.add(empty);
            }

            // A non-null but empty array means no contacts at all: the spinner stops opening by
            // itself and the touch listener shows the no-contacts dialog instead.
            if (contacts != null && contacts.length == 0) {
                this.spinnerContacts.setClickable(false);
                this.spinnerContacts.setOnTouchListener(new NewMessageActivity.NewMessageFragment.ContactOnTouchListener());

            }
            // Once the adapter is filled, the spinner is made visible to accessibility services
            // again after a 500 ms delay, undoing the step in onCreateView.
            this.spinnerContacts.postDelayed(() -> {
                spinnerContacts.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            }, 500);
        }

        /**
         * Fills the topic spinner with a placeholder entry followed by the topic
         * types of the given contact. Without a contact the spinner is disabled.
         *
         * @param provider the chosen contact, may be null
         */
        public void populateTopicArrayAdpater(Contact provider) {

            // Clears earlier topics, so switching contacts never leaves the old contact's topics
            // in the list. Position 0 is always the placeholder, which the adapter marks as
            // disabled and the topic listener ignores.
            this.topicArrayAdapter.clear();
            TopicType topicType = new TopicType();
            topicType.setTitle(this.getString(R.string.msg_topic_type_label));
            this.topicArrayAdapter.add(topicType);

            // Topic types come from the chosen contact
            if (provider != null) {

                TopicType[] topicTypes = provider.getTopicTypes();

                if (topicTypes != null) {
                    for (TopicType t : topicTypes) {
                        this.topicArrayAdapter.add(t);
                    }
                }
                this.spinnerTopics.setEnabled(true);

            } else {

                // Without a contact there is nothing to choose, so only the placeholder is shown
                // and the spinner is disabled.
                this.spinnerTopics.setEnabled(false);
            }

            // Filling the list always switches the topic area to the spinner, hiding the fixed
            // topic label.
            this.txtTopic.setVisibility(View.GONE);
            this.spinnerTopics.setVisibility(View.VISIBLE);

        }

        /**
         * Starts the send by adding a SendMessageInfoResponderFragment with all message parts and
         * this fragment's mailboxType. The activity implements its OnEmailSentListener, whose
         * onEmailSent closes the screen.
         */
        public void sendEmail(String to, String subject, String topicType, String message, Uri photoUri,
                              SecureMessage srcMessage, ActionType actionType) {

            FragmentManager fm = this.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            final String SEND_MESSAGE_INFO_RESPONDER = "SendMessageInfoResponder";

            // An earlier send responder is removed in the same transaction, so repeated taps on
            // send leave only the newest request fragment.
            SendMessageInfoResponderFragment prev = (SendMessageInfoResponderFragment) fm.findFragmentByTag(SEND_MESSAGE_INFO_RESPONDER);
            if (prev != null) {
                ft.remove(prev);
            }

            SendMessageInfoResponderFragment responder = SendMessageInfoResponderFragment.newInstance(
                    to,
                    subject,
                    topicType,
                    message,
                    photoUri,
                    srcMessage,
                    actionType,
                    mailboxType);
            ft.add(responder, SEND_MESSAGE_INFO_RESPONDER);

            ft.commit();
        }

        /**
         * Shows the photo disclaimer through the shared simple dialog, under the tag given here.
         */
        public void showAddPhotoDisclaimer() {
            CustomAlertDialogFragment.showSimpleDialog(this.getActivity(), "error_unpaired",
                    R.string.add_photo_disclaimer);
        }

        /**
         * Adapter for the recipient spinner; both the closed row and the drop-down rows show each
         * contact's display name.
         */
        public class ContactArrayAdapter extends ArrayAdapter<Contact> {

            int viewLayout;

            public ContactArrayAdapter(Context context, int spinner_drop_layout) {
                super(context, spinner_drop_layout);
                this.viewLayout = spinner_drop_layout;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // A fresh drop-down row is inflated for every position instead of reusing
                // convertView.
                convertView = vi.inflate(R.layout.form_filter_dropdown, parent, false);
                TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
                Contact c = NewMessageFragment.this.contactArrayAdapter.getItem(position);
                tv.setText(c.getDisplayName());

                return convertView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                // The closed row reuses convertView when the spinner passes one in and inflates
                // the constructor's layout only otherwise.
                if (convertView == null) {
                    convertView = vi.inflate(this.viewLayout, null);
                }
                Contact c = this.getItem(position);
                TextView text = (TextView) convertView.findViewById(android.R.id.text1);
                text.setText(c.getDisplayName());

                return convertView;
            }
        }

        /**
         * Adapter for the topic spinner, whose first entry is always the placeholder added by
         * populateTopicArrayAdpater.
         */
        public class TopicArrayAdapter extends ArrayAdapter<TopicType> {

            int viewResource;

            public TopicArrayAdapter(Context context, int spinner_drop_layout) {
                // The superclass always gets the padded spinner layout, while getView inflates the
                // layout passed in; the one call site passes that same layout.
                super(context, R.layout.form_filter_spinner_padleft);
                this.viewResource = spinner_drop_layout;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // The placeholder at position 0 appears as an empty row in the drop-down list, and
                // every other position shows its topic title.
                if (position == 0) {
                    // The placeholder entry shows an empty row
                    convertView = vi.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
                } else {
                    convertView = vi.inflate(R.layout.form_filter_dropdown, parent, false);
                    TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
                    TopicType ta = NewMessageFragment.this.topicArrayAdapter.getItem(position);
                    tv.setText(ta.getTitle());
                }
                return convertView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                if (convertView == null) {
                    convertView = vi.inflate(this.viewResource, null);
                }

                TopicType ta = this.getItem(position);

                TextView text = (TextView) convertView.findViewById(android.R.id.text1);
                text.setText(ta.getTitle());

                return convertView;
            }

            /**
             * Declared false so that the list consults isEnabled for each row; only the
             * placeholder at position 0 cannot be picked.
             */
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Tracks the recipient chosen in the contact spinner. A Spinner also reports its initial
         * selection, so the first listed contact can become the recipient without a tap.
         */
        public class ContactOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Only applies when no provider was given up front
                if (NewMessageFragment.this.provider == null) {

                    Contact c = NewMessageFragment.this.contactArrayAdapter.getItem(pos);
                    // Entries without an id, such as the placeholder, are ignored and leave the
                    // previous choice in place.
                    if (c.getId() != null) {
                        NewMessageFragment.this.chosenContact = c;
                        // For a new message or a reply, a new recipient clears the chosen topic
                        // and reloads the topics from that contact. A forward keeps the topic of
                        // the source message.
                        if (NewMessageFragment.this.actionType == null || !NewMessageFragment.this.actionType.equals(ActionType.Forward)) {

                            NewMessageFragment.this.chosenTopicType = null;
                            NewMessageFragment.this.populateTopicArrayAdpater(NewMessageFragment.this.chosenContact);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }

        public class TopicOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The placeholder at position 0 never becomes the chosen topic, so chosenTopicType
                // keeps its previous value, or null, until a real topic is picked.
                if (pos > 0) {
                    NewMessageFragment.this.chosenTopicType = NewMessageFragment.this.topicArrayAdapter.getItem(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }

        /**
         * Installed only when the contact list came back empty; it replaces the spinner's own
         * opening behaviour.
         */
        public class ContactOnTouchListener implements View.OnTouchListener {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On touch down with no contacts, shows the no-contacts dialog, disables the
                    // spinner and lets the event pass through unhandled.
                    if (NewMessageFragment.this.contacts.length == 0) {
                        CustomAlertDialogFragment.showSimpleDialog(NewMessageFragment.this
                                        .getActivity(), "noContactsDialog",
                                R.string.composeMessage_no_contacts);
                        NewMessageFragment.this.spinnerContacts.setEnabled(false);
                        return false;
                    } else {
                        NewMessageFragment.this.spinnerContacts.setEnabled(true);
                    }
                }
                // In every other case, including non-down events, the spinner is clicked
                // programmatically and the event is reported as handled.
                NewMessageFragment.this.spinnerContacts.performClick();
                return true;
            }

        }
    }

}

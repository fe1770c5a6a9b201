/*
 * Provides static helpers for the secure-message screens. They choose an inbox or sent detail
 * fragment, format sender and recipient names, build reply and forward intents, mark messages read
 * through a tagged responder fragment, and keep the selected message in one process-wide static
 * field. Attachments are written under filesDir/attachments and opened only through FileProvider
 * URIs. Every file path built from an attachment name is first checked with isInDirectory against
 * that folder. createAttachmentFile has to run before viewAttachment, which shows the
 * not-shareable dialog when the file does not exist.
 */
package com.taldavo.android.member.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.messages.AbstractMessageDetailActivity;
import com.taldavo.android.member.activity.messages.MessageDetailInboxActivity.MessageDetailInboxFragment;
import com.taldavo.android.member.activity.messages.MessageDetailSentActivity.MessageDetailSentFragment;
import com.taldavo.android.member.activity.messages.NewMessageActivity;
import com.taldavo.android.member.activity.messages.OnMessageStatusChangedListener;
import com.taldavo.android.member.entities.contacts.Contact;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.secureMessages.SecureMessage.Attachment;
import com.taldavo.android.member.fragment.MessageReadResponderFragment;
import com.taldavo.android.member.util.MessageConstants.MailboxType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * All state is static: currentMessage is shared by every caller in the process until it is
 * replaced.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class MessageUtils {
    // last message selected in the message list
    private static SecureMessage currentMessage;

    // log tag
    private static final String LOG_TAG = MessageUtils.class.getName();

    // The attachment's name becomes the file name, so two attachments with the same name write to
    // the same file.
    public static void createAttachmentFile(Context context, Attachment attachment) {
        createAttachmentFile(context, attachment.getAttachmentContents(), attachment.getName());
    }

    // Returns null until setCurrentMessage has been called with a message, or after it was called
    // with null.
    @Nullable
    public static SecureMessage getCurrentMessage() {
        return currentMessage;
    }

    /**
     * Returns the proper subclass of {@link com.taldavo.android.member.activity.messages.AbstractMessageDetailActivity.MessageDetailFragment}
     * based on the mailbox type
     *
     * @param mailboxType mailbox type
     * @return the inbox or sent fragment
     */
    public static AbstractMessageDetailActivity.MessageDetailFragment getMessageDetailFragment(MailboxType mailboxType, Bundle args) {
        // Only INBOX gives the inbox fragment; any other value, including null, gives the sent
        // fragment.
        AbstractMessageDetailActivity.MessageDetailFragment fragment;
        if (mailboxType == MailboxType.INBOX) {
            fragment = new MessageDetailInboxFragment();
        } else {
            fragment = new MessageDetailSentFragment();
        }
        // The bundle is attached as is. showMessageDetails passes an empty one and places the
        // message in currentMessage instead.
        fragment.setArguments(args);
        return fragment;
    }

    // The format resource receives first name then last name, formatted with the locale from
    // Utils.getSupportedLocale. A null contact yields "" instead of throwing.
    private static String getNameFormattedForMailbox(Context context, Contact contact) {
        final String formatString = context.getString(R.string.format_name_withoutMiddleInitial);
        if (contact != null) {
            return String.format(Utils.getSupportedLocale(context), formatString, contact.getFirstName(), contact.getLastName());
        }
        return "";
    }

    // Names are joined with "; ", and null entries still produce a separator. For example, [null,
    // B] gives "; " followed by B's name, and an empty array gives "". A null array throws at
    // contacts.length.
    private static String getNamesFormattedForMailbox(Context context, Contact[] contacts) {
        final StringBuilder sb = new StringBuilder();

        if ((contacts.length > 0) && (contacts[0] != null)) {
            sb.append(getNameFormattedForMailbox(context, contacts[0]));
        }
        for (int i = 1; i < contacts.length; i++) {
            sb.append("; ").append(getNameFormattedForMailbox(context, contacts[i]));
        }

        return sb.toString();
    }

    /**
     * Returns a new intent to launch the NewMessageActivity that preloads the selected message in a reply or forward mode
     *
     * @param context       Context
     * @param srcMsg        SecureMessage, with subject and body
     * @param responseType  Response type to generate forward or reply
     * @param sourceMailbox Mailbox type the source message comes from
     * @return Intent to launch NewMessageActivity
     */
    public static Intent getNewMessageIntentForReplyOrForward(Context context, SecureMessage srcMsg, Parcelable responseType,
                                                              MailboxType sourceMailbox) {
        // null check
        if (srcMsg == null) {
            // Callers must check for null before starting the returned intent.
            return null;
        }
        //
        // strip out the attachment contents
        //
        if (srcMsg.getAttachmentCount() > 0) {
            // The loop runs to getAttachmentCount, not to the array length, so the returned array
            // must hold at least that many entries. Each of those attachments has its contents set
            // to null before the message is put into the intent.
            Attachment[] attachments = srcMsg.getAttachments();
            for (int i = 0; i < srcMsg.getAttachmentCount(); ++i) {
                attachments[i].setAttachmentContents(null);
            }
        }

        // The extras use the keys srcMsg, actionType, dualPane (always false) and mailboxType, the
        // last as the enum's toString. sourceMailbox must be non-null, or toString throws.
        Intent newMessageIntent = new Intent(context, NewMessageActivity.class);
        newMessageIntent.putExtra("srcMsg", srcMsg);
        newMessageIntent.putExtra("actionType", responseType);
        newMessageIntent.putExtra("dualPane", false);
        newMessageIntent.putExtra("mailboxType", sourceMailbox.toString());
        return newMessageIntent;
    }

    // message must be non-null; a null recipients array throws inside getNamesFormattedForMailbox.
    public static String getRecipientNamesFormattedForMailbox(Context context, SecureMessage message) {
        return getNamesFormattedForMailbox(context, message.getRecipients());
    }

    public static String getSenderNameFormattedForMailbox(Context context, SecureMessage message) {
        // System notifications show a fixed resource string instead of a contact name, so
        // getSender is not read for them.
        if (message.isSystemNotification()) { // special case to deal with system messages
            return context.getString(R.string.secureMessage_systemMessageSenderName);
        } else {
            return getNameFormattedForMailbox(context, message.getSender());
        }
    }

    /**
     * Marks a message as read by the member by committing a transaction that has a new MessageReadResponderFragment added to it. Also let the
     * activity know that the status change has occurred.
     *
     * @param fm         the fragment manager to use
     * @param message    the message to update
     * @param activity   listener that gets the status update for this message
     * @param sendStatus the message status send out to the activity via the OnMessageStatusChangedListener.
     */
    public static void markMessageAsRead(FragmentManager fm, SecureMessage message, OnMessageStatusChangedListener activity, boolean sendStatus) {
        // Already-read messages do nothing, and the listener is not called for them.
        if (message.isUnread()) {

            FragmentTransaction frt = fm.beginTransaction();
            // Any earlier responder with this tag is removed in the same transaction before the
            // new one is added, so at most one responder holds the tag after the commit.
            MessageReadResponderFragment msgReadResponder = (MessageReadResponderFragment) fm.findFragmentByTag("MessageReadResponder");

            if (msgReadResponder != null) {
                frt.remove(msgReadResponder);
            }
            msgReadResponder = MessageReadResponderFragment.newInstance(message);
            frt.add(msgReadResponder, "MessageReadResponder");

            // Let the listener know that the message status changed.
            activity.onMessageStatusChanged(message.getId().getPersistentId(), OnMessageStatusChangedListener.MessageStatusChange.READ, sendStatus);
            // The listener is told before the commit, and the commit runs later on the main
            // thread. commitAllowingStateLoss avoids an IllegalStateException when state has
            // already been saved, but then the transaction can be lost on restore.
            frt.commitAllowingStateLoss(); // allow state loss
        }
    }

    public static void setCurrentMessage(SecureMessage message) {
        currentMessage = message;
    }

    // Uses the dialog tag attachment_not_shareable and a null listener, so the dialog has no click
    // handling of its own.
    private static void showAlertDialogFileNotSharable(FragmentActivity activity) {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.attachment_not_shareable, R.string.misc_ok, false);

        CustomAlertDialogFragment.showDialog(activity, "attachment_not_shareable", params, null);
    }

    // activity must be a FragmentActivity, since it is cast when the dialog is shown. The positive
    // button opens the Play Store search URI, and the negative button does nothing.
    public static void showAlertDialogWithOptionForPlayStore(Activity activity) {
        LogUtil.d(LOG_TAG, "showAlertDialogWithOptionForPlayStore");
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(activity.getString(R.string.readMessage_unsupportedAttachment_text),
                R.string.play_store, R.string.misc_ok, false);
        CustomAlertDialogFragment.CustomAlertDialogListener dialogListener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
            public void onPositiveClick(int requestCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The search URI format receives an empty string as its argument.
                intent.setData(Uri.parse(activity.getString(R.string.google_play_market_search_uri, "")));
                activity.startActivity(intent);
            }

            public void onNegativeClick(int requestCode) {
            }
        };
        // Show dialog
        CustomAlertDialogFragment.showDialog((FragmentActivity) activity, "play_store_search", params, dialogListener);
    }

    // The message is stored in the static field before the fragment is created, because the
    // fragment's bundle stays empty. Plain commit throws if it runs after the activity has saved
    // its state.
    public static void showMessageDetails(final FragmentManager fragManager, int layoutToReplaceRsn, SecureMessage message,
                                          MailboxType mailboxType) {
        Bundle bundle = new Bundle();
        MessageUtils.setCurrentMessage(message);
        final AbstractMessageDetailActivity.MessageDetailFragment msgFrag = MessageUtils.getMessageDetailFragment(mailboxType, bundle);
        final FragmentTransaction frt = fragManager.beginTransaction();
        frt.replace(layoutToReplaceRsn, msgFrag);
        frt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        frt.commit();
    }

    public static void viewAttachment(final Activity activity, Attachment attachment) {

        // A null attachment returns quietly, without any dialog.
        if (attachment == null) return;
        String mimeType = attachment.getType();
        File fileDir = new File(activity.getFilesDir(), "attachments");
        // The name is joined to the folder path as raw text, so a name such as "../x" would point
        // outside the folder; isInDirectory below catches that.
        File file = new File(fileDir + File.separator + attachment.getName());

        Uri path;

        // Opening needs all three: the file exists, sharing is enabled and its canonical path lies
        // inside attachments. Failing any one shows the not-shareable dialog.
        if (file.exists() && attachment.isSharingEnabled() && isInDirectory(fileDir, file)) {

            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared for this app, or getUriForFile throws.
            path = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);

            // The read-permission flag lets the viewing app open the content URI without having
            // file access itself.
            Intent intent = ShareCompat.IntentBuilder.from(activity)
                    .setStream(path)
                    .setType(mimeType)
                    .getIntent()
                    .setAction(Intent.ACTION_VIEW)
                    .setDataAndType(path, mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {

                // No app can handle the MIME type, so the user is offered a Play Store search
                // instead.
                showAlertDialogWithOptionForPlayStore(activity);
            }
        }
        else {
            showAlertDialogFileNotSharable((FragmentActivity) activity);
        }
    }

    // mkdir's result is ignored. If the file already exists, createNewFile returns false, but the
    // exists check still passes and the old contents are overwritten. Any exception, including one
    // from null data, is only printed, so callers cannot tell that writing failed.
    public static void createAttachmentFile(Context context, byte[] data, String attachmentName) {
        File fileDir = new File(context.getFilesDir(), "attachments");
        fileDir.mkdir();
        File file = new File(fileDir + File.separator + attachmentName);
        // The same containment rule as viewAttachment, so a name that escapes the folder never
        // gets written.
        if (!isInDirectory(fileDir, file)) {
            LogUtil.e(LOG_TAG, "attachment name does not resolve to a file in the attachments folder: " + attachmentName);
            return;
        }
        try {
            file.createNewFile();
            if (file.exists()) {
                try (FileOutputStream fo = new FileOutputStream(file)) {
                    fo.write(data);
                    fo.flush();
                }
                LogUtil.d(LOG_TAG, "file created: " + file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Canonical paths resolve ".." and symbolic links before comparing. The added separator keeps
    // a sibling such as attachments2 from matching. For example, the name "../secret" resolves to
    // files/secret, which does not start with files/attachments/, so the result is false. An empty
    // name resolves to the folder itself, which also fails. An IOException counts as outside.
    private static boolean isInDirectory(File dir, File file) {
        try {
            final String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

}

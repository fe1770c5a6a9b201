/*
 * Robolectric tests of the secure messages screens: the inbox, the message detail, compose and
 * forward, and the sent items. Each test signs in against the stub server on its first mailbox
 * visit and drives the screens through AppHost. It lays out the message list so that its rows
 * exist, and checks the visible texts and row icons. pickPhoto answers the compose screen's
 * chooser request with a small JPEG that the shadow content resolver serves. The test that sends
 * this photo later compares the downloaded attachment byte for byte with that JPEG.
 */
package com.taldavo.android.member.activity.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.photo.EditPhotoActivity;
import com.taldavo.android.member.entities.MemberAppData;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The member's secure messages: reading the inbox, replying, writing a new message, and the sent items. */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    /**
     * The stub server's inbox is expected to list this message first, with BODY as its text.
     */
    private static final String SUBJECT = "Your lab results";
    private static final String BODY = "Your blood work came back normal. No follow-up is needed.";

    private final AppHost host = new AppHost();

    /** Each test has its own data folder, which the file provider's kept roots (of the last test) don't hold. */
    @Before
    public void forgetTheLastDataFolder() {
        // FileProvider keeps its path roots in the static cache read here. Clearing it before each
        // test makes the provider work out its roots again against this test's files folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theMemberReadsAMessageAndItIsMarkedRead() throws Exception {
        openInbox();
        final View row = firstRow();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(SUBJECT));
        // The envelope is visible while the first message is still unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.envelope).getVisibility());

        final Activity detail = openFirstMessage();

        assertTrue(detail instanceof MessageDetailInboxActivity);
        assertTrue(host.visibleTexts().contains(BODY));
        // Reading the message is expected to bring the unread total down to zero.
        assertEquals(0, MemberAppData.getInstance().getUnreadMsgTotal());
        // Reopening the inbox rebuilds the list, so the row now shows the read state. INVISIBLE
        // hides the envelope but keeps its space in the row.
        openInbox();
        assertEquals(View.INVISIBLE, firstRow().findViewById(R.id.envelope).getVisibility());
    }

    @Test
    public void theMemberDeletesAMessageAndTheInboxNoLongerListsIt() throws Exception {
        openInbox();
        openFirstMessage();

        host.click(R.id.msg_delete_btn);
        // button1 confirms the delete dialog, and the click is expected to land back on the inbox.
        final Activity inbox = host.click(R.id.button1);

        assertTrue(String.valueOf(inbox), inbox instanceof InboxActivity);
        // Laying out the list creates its rows, so their texts can be checked.
        firstRow();
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains(SUBJECT));
        // With the first message gone, the next stub message is listed instead.
        assertTrue(host.visibleTexts().contains("The summary of your last visit is attached."));
    }

    @Test
    public void theMemberRepliesToAMessageAndFindsItInSentItems() throws Exception {
        openInbox();
        openFirstMessage();

        assertTrue(host.click(R.id.msg_reply_fwd_btn) instanceof NewMessageActivity);
        host.type(R.id.message_content, "Thank you, doctor.");
        // btn_right sends the reply; its subject comes from the opened message.
        host.click(R.id.btn_right);

        openMailbox(SentItemsActivity.class);
        firstRow();
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().stream().anyMatch(text -> text.startsWith("Thank you, doctor.")));
    }

    @Test
    public void theMemberWritesANewMessageToAProvider() throws Exception {
        openInbox();
        assertTrue(host.click(R.id.msg_compose) instanceof NewMessageActivity);
        assertEquals("Subject / Message",
                host.<EditText>find(R.id.subject).getHint() + " / " + host.<EditText>find(R.id.message_content).getHint());
        // Position 1 picks a topic. Leaving the topic spinner untouched fails validation, as
        // aNewMessageWithoutATopicIsNotSent shows.
        this.<Spinner>select(R.id.topictype_spinner, 1);
        host.type(R.id.subject, "Refill request");
        host.type(R.id.message_content, "I need a refill of my inhaler.");
        host.click(R.id.btn_right);

        openMailbox(SentItemsActivity.class);
        firstRow();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Refill request"));
        assertTrue(host.visibleTexts().contains("I need a refill of my inhaler."));
    }

    @Test
    public void theMemberForwardsASentMessageToAnotherProvider() throws Exception {
        openInbox();
        host.click(R.id.msg_compose);
        this.<Spinner>select(R.id.topictype_spinner, 1);
        host.type(R.id.subject, "Refill request");
        host.type(R.id.message_content, "I need a refill of my inhaler.");
        host.click(R.id.btn_right);
        openMailbox(SentItemsActivity.class);
        assertTrue(openFirstMessage() instanceof MessageDetailSentActivity);

        final Activity forward = host.click(R.id.msg_reply_fwd_btn);
        assertEquals(forward.getString(R.string.composeMessage_title_forward), forward.getTitle().toString());
        final String subject = host.<EditText>find(R.id.subject).getText().toString();
        // The forward subject must contain the original subject and differ from it, so something
        // is added to it on forwarding.
        assertTrue(subject, subject.contains("Refill request") && !subject.equals("Refill request"));
        assertTrue(host.<EditText>find(R.id.message_content).getText().toString().contains("I need a refill of my inhaler."));
        // Position 1 of the contact spinner picks the provider that the forward is sent to.
        this.<Spinner>select(R.id.contact_spinner, 1);
        host.click(R.id.btn_right);

        openMailbox(SentItemsActivity.class);
        // The forward is expected at the top of the sent items, with the subject that the form
        // showed.
        assertEquals(subject, ((TextView) firstRow().findViewById(R.id.subject)).getText().toString());
    }

    @Test
    public void aNewMessageWithoutATopicIsNotSent() throws Exception {
        openInbox();
        host.click(R.id.msg_compose);
        host.type(R.id.subject, "No topic");
        host.type(R.id.message_content, "Hello");

        final Activity screen = host.click(R.id.btn_right);

        // Validation keeps the compose screen open and shows the error for a missing type.
        assertTrue(screen instanceof NewMessageActivity);
        assertTrue(host.visibleTexts().contains(screen.getString(R.string.readMessage_validationError_noType)));
        openMailbox(SentItemsActivity.class);
        firstRow();
        // Nothing with that subject reached the sent items.
        assertFalse(host.visibleTexts().contains("No topic"));
    }

    @Test
    public void theMemberAttachesAPhotoAndTheSentMessageShowsIt() throws Exception {
        openInbox();
        final Activity compose = host.click(R.id.msg_compose);
        this.<Spinner>select(R.id.topictype_spinner, 1);
        host.type(R.id.subject, "Rash photo");
        host.type(R.id.message_content, "Here is the rash on my arm.");
        assertEquals(compose.getString(R.string.composeMessage_attachPhoto) + " / " + R.drawable.ic_icon_camera,
                host.<Button>find(R.id.attachment_name).getText() + " / " + imageOf(R.id.attach_photo_image));
        final byte[] photo = pickPhoto(compose);
        // The name shown matches the last segment of the picked content Uri.
        assertEquals("rash.jpg", host.<Button>find(R.id.attachment_name).getText().toString());
        host.click(R.id.btn_right);

        openMailbox(SentItemsActivity.class);
        // The paperclip marks a sent message that has an attachment.
        assertEquals(View.VISIBLE, firstRow().findViewById(R.id.paperclip).getVisibility());
        final Activity detail = openFirstMessage();
        assertTrue(String.valueOf(detail), detail instanceof MessageDetailSentActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Rash photo"));
        final TextView attachment = (TextView) host.<ViewGroup>find(R.id.msg_attachment_list).getChildAt(0);
        assertEquals("rash.jpg", attachment.getText().toString());

        attachment.performClick(); // the server hands back the very photo that was sent
        host.settle();
        // Tapping the attachment saves it under files/attachments with its own name.
        final File file = new File(new File(detail.getFilesDir(), "attachments"), "rash.jpg");
        assertTrue(java.util.Arrays.equals(photo, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aPhotoRemovedInTheEditorIsNotSent() throws Exception {
        openInbox();
        final Activity compose = host.click(R.id.msg_compose);
        this.<Spinner>select(R.id.topictype_spinner, 1);
        host.type(R.id.subject, "No photo after all");
        host.type(R.id.message_content, "Please ignore the photo.");
        pickPhoto(compose);

        assertEquals(EditPhotoActivity.class, host.click(R.id.attach_photo).getClass()); // a photo is attached: edit it
        host.click(R.id.delete_attachment_button);
        assertEquals(compose, host.current());
        // Deleting in the editor brings the member back to compose, and the attachment name is
        // gone from the screen.
        assertTrue(host.visibleTexts().toString(), !host.visibleTexts().contains("rash.jpg"));
        host.click(R.id.btn_right);

        openMailbox(SentItemsActivity.class);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("No photo after all"));
        // GONE, not INVISIBLE, is what the row uses when the message has no attachment.
        assertEquals(View.GONE, firstRow().findViewById(R.id.paperclip).getVisibility());
    }

    @Test
    public void theMemberOpensTheAttachmentOfAReceivedMessage() throws Exception {
        openInbox();
        final ListView list = host.find(R.id.message_list);
        firstRow();
        // The second row (position 1, id 1) holds the message that has a PDF attachment.
        list.performItemClick(list.getChildAt(1), 1, 1);
        final Activity detail = host.settle();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("The summary of your last visit is attached."));

        // no app on this device opens a PDF: the app offers the store after trying to open it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final ViewGroup attachments = host.find(R.id.msg_attachment_list);
        final TextView attachment = (TextView) attachments.getChildAt(0);
        assertEquals("visit-summary.pdf", attachment.getText().toString());
        attachment.performClick();
        host.settle();

        final File file = new File(new File(detail.getFilesDir(), "attachments"), "visit-summary.pdf");
        // The saved bytes are read as UTF-8 and compared with the stub server's attachment
        // content.
        assertEquals("%PDF-1.4 Visit summary for Alex Morgan",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().contains(detail.getString(R.string.readMessage_unsupportedAttachment_text)));
    }

    /** Taps the attach button and plays the gallery app the chooser offers: the member picks rash.jpg. */
    private byte[] pickPhoto(final Activity compose) {
        // Granting CAMERA up front means the attach button goes straight to the chooser without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.click(R.id.attach_photo);
        // The chooser that the compose screen started for a result is taken from the shadow, so
        // the test can answer it.
        final Intent chooser = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Uri photo = Uri.parse("content://com.example.gallery/photos/rash.jpg");
        final java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // An 8 by 6 bitmap compressed as JPEG at quality 90 gives real image bytes for the app to
        // read.
        android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        final byte[] bytes = jpeg.toByteArray();
        // The supplier makes a new stream for each open, so the Uri can be read more than once.
        shadowOf(compose.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(bytes));
        // Delivering RESULT_OK with the Uri as data plays the gallery's answer to the chooser
        // request.
        shadowOf(compose).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        host.settle();
        return bytes;
    }

    /** The drawable resource the image view shows, or 0 for none. */
    private int imageOf(final int id) {
        final android.graphics.drawable.Drawable image = host.<ImageView>find(id).getDrawable();
        // A null drawable maps to 0; otherwise the shadow reports the resource id that the
        // drawable was loaded from.
        return image == null ? 0 : shadowOf(image).getCreatedFromResId();
    }

    private void openInbox() throws Exception {
        openMailbox(InboxActivity.class);
    }

    private void openMailbox(final Class<? extends Activity> mailbox) throws Exception {
        // The member signs in only when no activity is showing, so a second mailbox opened in the
        // same test reuses the session.
        if (host.current() == null) {
            host.withStubServer().signIn();
        }
        host.current().startActivity(new Intent(host.current(), mailbox));
        host.settle();
    }

    private View firstRow() {
        final ListView list = host.find(R.id.message_list);
        // Laying the list out at 1080 by 1920 makes it create child views; without this,
        // getChildAt(0) would have nothing to return.
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private Activity openFirstMessage() {
        final ListView list = host.find(R.id.message_list);
        // Position 0 with id 0 clicks the first row as a tap on it would.
        list.performItemClick(firstRow(), 0, 0);
        return host.settle();
    }

    /**
     * The type parameter lets a caller name the spinner type; the result of find is assigned to T.
     */
    private <T extends Spinner> void select(final int id, final int position) {
        final T spinner = host.find(id);
        spinner.setSelection(position);
        host.settle();
    }
}

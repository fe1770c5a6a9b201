package com.taldavo.android.member.activity.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's secure messages: reading the inbox, replying, writing a new message, and the sent items. */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    private static final String SUBJECT = "Your lab results";
    private static final String BODY = "Your blood work came back normal. No follow-up is needed.";

    private final AppHost host = new AppHost();

    /** Each test starts its own stub server: the app forgets what it learnt from the last one. */
    @Before
    public void forgetTheLastServer() {
        MemberAppData.invalidate();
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
        assertEquals(View.VISIBLE, row.findViewById(R.id.envelope).getVisibility());

        final Activity detail = openFirstMessage();

        assertTrue(detail instanceof MessageDetailInboxActivity);
        assertTrue(host.visibleTexts().contains(BODY));
        assertEquals(0, MemberAppData.getInstance().getUnreadMsgTotal());
        openInbox();
        assertEquals(View.INVISIBLE, firstRow().findViewById(R.id.envelope).getVisibility());
    }

    @Test
    public void theMemberRepliesToAMessageAndFindsItInSentItems() throws Exception {
        openInbox();
        openFirstMessage();

        assertTrue(host.click(R.id.msg_reply_fwd_btn) instanceof NewMessageActivity);
        host.type(R.id.message_content, "Thank you, doctor.");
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
    public void aNewMessageWithoutATopicIsNotSent() throws Exception {
        openInbox();
        host.click(R.id.msg_compose);
        host.type(R.id.subject, "No topic");
        host.type(R.id.message_content, "Hello");

        final Activity screen = host.click(R.id.btn_right);

        assertTrue(screen instanceof NewMessageActivity);
        assertTrue(host.visibleTexts().contains(screen.getString(R.string.readMessage_validationError_noType)));
        openMailbox(SentItemsActivity.class);
        firstRow();
        assertFalse(host.visibleTexts().contains("No topic"));
    }

    private void openInbox() throws Exception {
        openMailbox(InboxActivity.class);
    }

    private void openMailbox(final Class<? extends Activity> mailbox) throws Exception {
        if (host.current() == null) {
            host.withStubServer().signIn();
        }
        host.current().startActivity(new Intent(host.current(), mailbox));
        host.settle();
    }

    private View firstRow() {
        final ListView list = host.find(R.id.message_list);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private Activity openFirstMessage() {
        final ListView list = host.find(R.id.message_list);
        list.performItemClick(firstRow(), 0, 0);
        return host.settle();
    }

    private <T extends Spinner> void select(final int id, final int position) {
        final T spinner = host.find(id);
        spinner.setSelection(position);
        host.settle();
    }
}

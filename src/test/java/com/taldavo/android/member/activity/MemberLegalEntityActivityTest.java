/*
 * Signs in through the shared AppHost and starts the legal-entity screen directly, using an intent
 * from that screen's own factory. It then checks that the text returned by the server fills the
 * screen's text view. The host is stopped after the test, so the next test starts with a fresh
 * server.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legal text of a visit's disclaimer, opened from the visit summary's link. */
@RunWith(RobolectricTestRunner.class)
public class MemberLegalEntityActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theDisclaimersLegalTextIsFetchedAndShown() throws Exception {
        final Activity home = host.withStubServer().signIn();
        home.startActivity(MemberLegalEntityActivity.makeIntent(home, "le-1", "PRIVACY_NOTICE", false));

        // settle lets pending work finish and returns the screen on top, so this confirms the
        // intent reached the legal screen before its text is read.
        assertEquals(MemberLegalEntityActivity.class, host.settle().getClass());
        final String text = host.<TextView>find(R.id.member_legal_entity_text).getText().toString();
        assertTrue(text, text.startsWith("This notice describes how medical information"));
    }
}

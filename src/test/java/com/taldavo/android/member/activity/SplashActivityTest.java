/*
 * Checks that a splash screen opened from a new-message notification, while a member is already
 * signed in, ends on the inbox. The intent comes from the splash's own factory and gets the flags
 * and extra a notification carries. The splash is then driven through its lifecycle and the host
 * is left to settle.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.activity.messages.InboxActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash opened from a new-message notification while the member is signed in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void aNewMessageNotificationOpensTheInbox() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        host.withStubServer().signIn();

        // the notification's intent, as the push listener builds it
        final Intent tapped = SplashActivity.makeIntent(app, true);
        tapped.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        tapped.putExtra("new_message", "X");
        // setup runs create, start and resume, so the splash has already acted on the extras when
        // settle looks for the screen it leads to.
        Robolectric.buildActivity(SplashActivity.class, tapped).setup();
        final Activity screen = host.settle();

        assertTrue(screen.getClass().getName(), screen instanceof InboxActivity);
    }
}

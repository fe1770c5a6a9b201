/*
 * Calls FcmListenerService.onMessageReceived directly with built RemoteMessages and checks the
 * results through Robolectric's notification manager shadow. A "new_message" type must post one
 * notification whose content intent opens SplashActivity with a "new_message" extra. An
 * "unread_count_changed" type must set MemberAppData's unread total and post nothing. A message
 * with only a "message" key must show that text.
 */
package com.taldavo.android.member.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: the unread count they carry, and the notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class FcmListenerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void allowNotifications() {
        // Newer Android levels require POST_NOTIFICATIONS before an app can post. Granting it
        // before each test keeps the checks about the service itself.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Takes alternating keys and values: ("type", "unread_count_changed", "unread_count", "4")
     * adds two data entries. An odd count throws at the last key, because it reads past the end of
     * the array.
     */
    private static void receive(final String... keysAndValues) {
        final RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A new service is created for each message, and onMessageReceived runs on the test
        // thread.
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(message.build());
    }

    /**
     * Fails unless exactly one notification was posted, then returns that notification.
     */
    private Notification onlyNotification() {
        final NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aNewMessagePushShowsANotificationThatOpensTheInboxThroughTheSplash() {
        receive("type", "new_message");

        final Notification notification = onlyNotification();
        // The shadow exposes the Intent saved inside the PendingIntent, so the test can read its
        // target class and extras.
        final Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertNotNull(opens.getStringExtra("new_message"));
    }

    @Test
    public void anUnreadCountPushSetsTheCountWithoutANotification() {
        // The count arrives as the string "4" and must be stored as the number 4.
        receive("type", "unread_count_changed", "unread_count", "4");

        assertEquals(4, MemberAppData.getInstance().getUnreadMsgTotal());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void aPlainMessagePushShowsItsOwnText() {
        receive("message", "Your visit summary is ready");

        final Notification notification = onlyNotification();
        assertEquals("Your visit summary is ready",
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName()
                .equals(SplashActivity.class.getName()));
    }
}

package com.taldavo.android.member.tracking;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.activity.engagement.NotificationChannelFactory;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;
import com.braze.Braze;
import com.braze.push.BrazeFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The entry point for intents sent via Firebase Cloud messages.
 */
public class FcmListenerService extends FirebaseMessagingService {

    private static final String LOG_TAG = FcmListenerService.class.getName();

    private static final String NOTIFICATION_MESSAGE_KEY = "message";
    private static final String UNREAD_COUNT_KEY = "unread_count";

    private static final String TYPE_KEY = "type";
    // notification type for updates to unread count
    private static final String NOTIFICATION_TYPE_UNREAD_COUNT_CHANGED = "unread_count_changed";
    // notification type for new messages
    private static final String NOTIFICATION_TYPE_NEW_MESSAGE = "new_message";
    // notification type for providers that have entered waiting room
    private static final String NOTIFICATION_TYPE_PROVIDER_ENTERED = "provider_enter";
    // notification type for providers that have declined
    private static final String NOTIFICATION_TYPE_PROVIDER_DECLINED = "declined";
    // notification type for providers that have initiated a transfer
    private static final String NOTIFICATION_TYPE_PROVIDER_DECLINE_AND_TRANSFER = "decline_and_transfer";

    // The path to post a registrationId update to
    private static final String PUSH_TOKEN_PATH = "/restws/mem/entities/push_notification_token/";

    // The channelId of the one we are using
    public static final String NOTIFICATION_CHANNEL_ID = "defaultChannelId";
    // The id of the one we are using
    public static final int NOTIFICATION_ID = 1;

    /**
     * Handles an incoming push message.
     *
     * @param message is the RemoteMessage that is received.
     */
    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // handle the push notification from Braze if it is compatible
        final Map<String, String> data = message.getData();

        // Braze pushes are handed off here and the method returns, so the type handling below
        // never sees them.
        if (BrazeFirebaseMessagingService.isBrazePushNotification(message)) {
            Log.d(LOG_TAG, "forwarding message to braze");
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(getApplicationContext(), message);

            return;
        }

        // The type may be null when the key is absent. The equals calls below are made on the
        // constants, so null falls through to the generic branch.
        final String notificationType = data.get(TYPE_KEY);
        Log.d(LOG_TAG, "Received message notificationType=" + notificationType);
        final Application application = getApplication();
        MyApplication myApplication = null;
        if (application instanceof MyApplication) {
            myApplication = (MyApplication) application;
        }
        // App-level suppression applies only when the application is a MyApplication. Otherwise it
        // starts as false.
        boolean ignoreNotifications = myApplication != null && myApplication.isSuppressNotifications();
        // Accessibility mode forces suppression whatever the application setting says.
        if (AccessibilityHelper.isAccessibilityEnabled(getApplicationContext())) {
            Log.d(LOG_TAG, "Accessibility mode enabled suppressing notifications");
            ignoreNotifications = true;
        }

        // This check comes before the suppression check, so the unread count is updated even while
        // notifications are ignored. Integer.parseInt throws NumberFormatException when the value
        // is missing or not a decimal integer.
        if (NOTIFICATION_TYPE_UNREAD_COUNT_CHANGED.equals(notificationType)) {
            Log.d(LOG_TAG, "Updating unread count");
            final String unreadCountStr = data.get(UNREAD_COUNT_KEY);
            MemberAppData.getInstance().setUnreadCount(Integer.parseInt(unreadCountStr));
        } else if (!ignoreNotifications) {
            if (NOTIFICATION_TYPE_NEW_MESSAGE.equals(notificationType)) {
                Log.d(LOG_TAG, "Creating Secure Message Notification");

                final String notificationText = getString(R.string.push_notification_message_received);
                // Create the intent for launching main.
                final Intent splashIntent = SplashActivity.makeIntent(this, true);
                // setFlags replaces any flags set by makeIntent. With CLEAR_TOP and SINGLE_TOP, an
                // existing instance is brought forward and receives the intent instead of a new
                // one being created.
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // All four typed branches attach this same extra, so it cannot tell them apart.
                splashIntent.putExtra("new_message", "X");
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(splashIntent);
                // Every branch uses request code 0. With FLAG_UPDATE_CURRENT, a later notification
                // whose intents match an earlier one updates that PendingIntent's extras instead
                // of creating a new one.
                final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                sendNotification(notificationText, resultPendingIntent);
            } else if (NOTIFICATION_TYPE_PROVIDER_ENTERED.equals(notificationType)) {
                Log.d(LOG_TAG, "Received notification when provider has entered waiting room");

                final String notificationText = getString(R.string.push_notification_message_provider_entered);
                // This branch opens the package's launcher activity rather than SplashActivity.
                // addFlags keeps the flags the launch intent already has, where the new-message
                // branch uses setFlags.
                final Intent splashIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                splashIntent.putExtra("new_message", "X");
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(splashIntent);
                final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                sendNotification(notificationText, resultPendingIntent);
            } else if (NOTIFICATION_TYPE_PROVIDER_DECLINE_AND_TRANSFER.equals(notificationType)) {
                Log.d(LOG_TAG, "Received notification when provider has initiated transfer");

                final String notificationText = getString(R.string.push_notification_message_provider_transfer);
                final Intent splashIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                splashIntent.putExtra("new_message", "X");
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(splashIntent);
                final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                sendNotification(notificationText, resultPendingIntent);
            } else if (NOTIFICATION_TYPE_PROVIDER_DECLINED.equals(notificationType)) {
                Log.d(LOG_TAG, "Received notification when provider has declined");

                final String notificationText = getString(R.string.push_notification_message_provider_declined);
                final Intent splashIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                splashIntent.putExtra("new_message", "X");
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(splashIntent);
                final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                sendNotification(notificationText, resultPendingIntent);
            } else {
                // This branch is reached for unknown types and for messages without a type. The
                // payload's own text is shown.
                final String notificationMessage = data.get(NOTIFICATION_MESSAGE_KEY);
                // A missing or empty message posts nothing.
                if (!TextUtils.isEmpty(notificationMessage)) {
                    Log.d(LOG_TAG, "Creating Message Notification");

                    // Create the intent for launching main.
                    final Intent splashIntent = SplashActivity.makeIntent(this, true);
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntentWithParentStack(splashIntent);
                    final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    sendNotification(notificationMessage, resultPendingIntent);
                } else {
                    Log.d(LOG_TAG, "Not sending notification because no message content found");
                }
            }
        } else {
            Log.d(LOG_TAG, "Ignoring message as notification are suppressed");
        }
    }

    // Helper to actually generate a notification and dispatch it to the system
    private void sendNotification(@NonNull String message, @NonNull PendingIntent resultPendingIntent) {

        // Creating a channel whose id already exists changes nothing except its name and
        // description, so calling this on every notification is harmless. Importance changes are
        // ignored once the channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because the NotificationChannel class is new and not in the support library
            final String name = getString(R.string.default_notification_channel_name);
            final String description = getString(R.string.default_notification_channel_description);
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = NotificationChannelFactory.createChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // If the service is unavailable the channel is not created, but the notification is
            // still built and posted below.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // The channel id must match the one registered above.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_stat_notification)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setContentIntent(resultPendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Without the grant the notification is dropped silently. The channel has already been
        // created by this point.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The fixed id means each new notification replaces the previous one. At most one is shown
        // at a time.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * This is called when a new device token is generated by firebase. We send a request to our backend with the token here.
     *
     * @param token is the new device token.
     */
    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        Log.d(LOG_TAG, "Refreshed FCM Registration Id");

        final MemberAppData appData = MemberAppData.getInstance();

        // Without an account key the token is neither stored nor sent. A token refreshed while
        // logged out is lost here.
        if (appData.getAccountKey() != null) {
            appData.setFcmRegistrationId(token);

            // Add this instance to Braze
            if (getResources().getBoolean(R.bool.braze_enabled)) {
                Braze.getInstance(getApplicationContext()).setRegisteredPushToken(token);
                Log.d(LOG_TAG, "Registered for Braze Push Messages.");
            }
            // This runs whether or not braze_enabled is set, so Braze receives the token either
            // way, twice when the flag is on.
            final Braze instance = Braze.getInstance(getApplicationContext());
            instance.setRegisteredPushToken(token);

            // The token is passed in directly because it was only just stored.
            sendRequest(token);
        }
    }

    // Kicks off a service to update our backend with this new token for this device / accountKey
    private void sendRequest(@NonNull String registrationId) {
        Log.d(LOG_TAG, "Sending request to update registration Id.");
        // Build the intent to update the registration id.
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String key = memberAppData.getAccountKey();
        // The account key is the basic-auth user and the device token is the password.
        final String password = memberAppData.getDeviceToken();

        final Bundle params = new Bundle();
        params.putString("accountKey", key);
        params.putString("registrationId", registrationId);
        final Intent myIntent = new Intent();
        // The path ends in a slash and is appended to the configured base URL.
        myIntent.setData(Uri.parse(Utils.getOnlineCareBaseUrl(this) + PUSH_TOKEN_PATH));
        myIntent.putExtra("com.taldavo.android.restws.EXTRA_PARAMS", params);
        myIntent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_VERB", 2);
        // The outcome comes back through resultReceiver below.
        myIntent.putExtra("com.taldavo.android.restws.RESULT_RECEIVER", resultReceiver);
        myIntent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_USER", key);
        myIntent.putExtra("com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_PASSWORD", password);

        // Start the service to do the work.
        RestClientService.enqueueWork(this, myIntent);
    }

    /**
     * Handler() binds to the looper of the thread that constructs the service, so results are
     * posted to that thread.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        // This is where we would capture the success of this latest device token.
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only 200 is logged as success. Any other status, including other 2xx codes, is
            // logged as a failure.
            if (resultCode == 200) {
                Log.d(LOG_TAG, "Update to registration Id ok");
            } else {
                Log.d(LOG_TAG, "Update to registration Id failed status=" + resultCode);
            }
        }
    };
}

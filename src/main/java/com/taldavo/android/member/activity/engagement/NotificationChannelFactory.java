package com.taldavo.android.member.activity.engagement;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Builds the notification channels the app posts to (Android 8.0 and later).
 */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    /**
     * @param id         the channel id notifications are posted with
     * @param name       the name the user sees in the system settings
     * @param importance one of the NotificationManager.IMPORTANCE_ values
     * @return a channel not yet registered with the NotificationManager
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(final String id, final CharSequence name, final int importance) {
        return new NotificationChannel(id, name, importance);
    }
}

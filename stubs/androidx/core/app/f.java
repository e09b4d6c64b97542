/*
 * Stand-in for AndroidX's notification builder (androidx.core.app, named as the shrinker left
 * it): builds through android.app.Notification.Builder.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class f {

    public static class d {

        private final Notification.Builder builder;

        public d(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /**
         * setSmallIcon
         */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /**
         * setContentTitle
         */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /**
         * setContentText
         */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /**
         * setAutoCancel
         */
        public d b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /**
         * setSound
         */
        public d a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /**
         * setContentIntent
         */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /**
         * build
         */
        public Notification b() {
            return builder.build();
        }
    }
}

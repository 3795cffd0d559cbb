// Stand-in for the Android support library's NotificationCompat: the builder and the inbox style
// fill in the framework's Notification.Builder and Notification.InboxStyle.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Priority. */
        @SuppressWarnings("deprecation")
        public Builder c(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Small icon. */
        public Builder a(int iconId) {
            builder.setSmallIcon(iconId);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Accent colour. */
        public Builder b(int argb) {
            builder.setColor(argb);
            return this;
        }

        /** Content text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sub text. */
        public Builder a(CharSequence text) {
            builder.setSubText(text);
            return this;
        }

        /** Content title. */
        public Builder c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setStyle(InboxStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        /** Content intent. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }

    public static class InboxStyle {

        final Notification.InboxStyle style = new Notification.InboxStyle();

        /** Big content title. */
        public InboxStyle a(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        /** Adds a line. */
        public InboxStyle b(CharSequence line) {
            style.addLine(line);
            return this;
        }
    }
}

// Stand-in for the support library's NotificationCompat (an AAR, not served as a jar): the builder and
// the two expanded styles the portal uses, built on the platform's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Wraps the platform Notification.Builder and styles directly, so unlike the support library it
 * has no fallback for older API levels: setColor and the big styles call platform methods that
 * older Android releases lack.
 */
public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setColor(int argb) {
            builder.setColor(argb);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setStyle(Style style) {
            // A null style throws NullPointerException here, while the support library's builder
            // accepts null.
            builder.setStyle(style.style);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    public abstract static class Style {

        final Notification.Style style;

        Style(Notification.Style style) {
            this.style = style;
        }
    }

    public static class BigPictureStyle extends Style {

        private final Notification.BigPictureStyle bigPictureStyle;

        public BigPictureStyle() {
            this(new Notification.BigPictureStyle());
        }

        private BigPictureStyle(Notification.BigPictureStyle style) {
            super(style);
            bigPictureStyle = style;
        }

        public BigPictureStyle bigPicture(Bitmap bitmap) {
            bigPictureStyle.bigPicture(bitmap);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence text) {
            bigPictureStyle.setSummaryText(text);
            return this;
        }
    }

    public static class BigTextStyle extends Style {

        private final Notification.BigTextStyle bigTextStyle;

        public BigTextStyle() {
            this(new Notification.BigTextStyle());
        }

        private BigTextStyle(Notification.BigTextStyle style) {
            super(style);
            bigTextStyle = style;
        }

        public BigTextStyle setBigContentTitle(CharSequence title) {
            bigTextStyle.setBigContentTitle(title);
            return this;
        }

        public BigTextStyle bigText(CharSequence text) {
            bigTextStyle.bigText(text);
            return this;
        }
    }
}

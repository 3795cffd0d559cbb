// Stand-in for the Android support library's AlertDialog and its Builder: the dialog is a real
// framework android.app.AlertDialog, which the builder fills in.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        final Context context;
        private int iconId;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Icon. */
        public Builder a(int iconId) {
            this.iconId = iconId;
            return this;
        }

        /** Title. */
        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Message. */
        public Builder b(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Positive button; its listener gets BUTTON_POSITIVE as which. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            return a(context.getText(textId), listener);
        }

        /** Negative button; its listener gets BUTTON_NEGATIVE as which. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            return b(context.getText(textId), listener);
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return fill(new AlertDialog(context));
        }

        /** Creates the dialog and shows it. */
        public AlertDialog c() {
            AlertDialog dialog = b();
            dialog.show();
            return dialog;
        }

        <T extends AlertDialog> T fill(T dialog) {
            if (iconId != 0) {
                dialog.setIcon(iconId);
            }
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}

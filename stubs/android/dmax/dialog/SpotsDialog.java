// Stand-in for the SpotsDialog library (no registry serves it): a plain progress AlertDialog.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog extends AlertDialog {

    private SpotsDialog(Context context) {
        super(context);
        setMessage("Loading...");
        setCancelable(false);
    }

    public static class Builder {

        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context);
        }
    }
}

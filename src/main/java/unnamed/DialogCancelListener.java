package unnamed;

import android.content.DialogInterface;

/** Cancel button of the capacity dialog: closes it. */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

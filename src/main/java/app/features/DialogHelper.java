package app.features;

import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.BaseActivity;

import com.pririlia.connect.casual.release.R;

/**
 * Helper class for displaying customized AlertDialogs in the application.
 */
public class DialogHelper {
    /**
     * Displays a customized AlertDialog with the specified content and options.
     *
     * @param myActivity           The current activity context; nothing is shown if null or finishing.
     * @param titleId              Resource ID for the dialog's title, 0 if no title.
     * @param iconId               Resource ID for the dialog's icon, 0 if no icon.
     * @param messageId            Resource ID for the dialog's message.
     * @param positiveButtonLabelId Resource ID for the positive button label, 0 if no label.
     * @param negativeButtonLabelId Resource ID for the negative button label, 0 if no label.
     * @param neutralButtonLabelId Resource ID for the neutral button label.
     * @param positiveListener     Listener for positive button click events.
     * @param negativeListener     Listener for negative button click events.
     * @param neutralListener      Listener for neutral button click events.
     * @param isCancelable         Indicates if the dialog should be cancelable.
     */
    public static void showDialog(
            BaseActivity myActivity,
            int titleId, int iconId, int messageId,
            int positiveButtonLabelId, int negativeButtonLabelId, int neutralButtonLabelId,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnClickListener neutralListener,
            boolean isCancelable) {
        // Showing a dialog on a finishing activity can fail, so nothing is shown then.
        if (myActivity != null && !myActivity.isFinishing()) {
            Log.v("ASG.Log", "Showing DialogBox " + titleId + ": Msg= " + messageId);
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(myActivity, R.style.MyDialogStyle))
                    .setCancelable(isCancelable);
            // The icon is set only together with a title; an icon without a title is ignored.
            if (titleId != 0) {
                dialog.setTitle(titleId);
                if (iconId != 0) {
                    dialog.setIcon(iconId);
                }
            }
            // A message is always set, so messageId must be a valid resource.
            dialog.setMessage(messageId);
            if (positiveButtonLabelId != 0) {
                dialog.setPositiveButton(positiveButtonLabelId, positiveListener);
            }
            if (negativeButtonLabelId != 0) {
                dialog.setNegativeButton(negativeButtonLabelId, negativeListener);
            }
            // The neutral button is always added, unlike the positive and negative ones, which
            // skip 0.
            dialog.setNeutralButton(neutralButtonLabelId, neutralListener);
            dialog.create().show();
        }
    }
}

/*
 * Wrappers for user feedback: a long toast and two confirmation dialogs. In both dialogs Cancel
 * only dismisses, and the positive button runs the caller's listener.
 */
package nt.quotes.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ConfirmUtil {

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The positive button is labelled "Exit", but what happens on tap is decided entirely by
     * onClick.
     */
    public static void dialogAction(Activity context, String title, String message, DialogInterface.OnClickListener onClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss())
                .setPositiveButton("Exit", onClick);
        builder.create();
        builder.show();
    }

    /**
     * The same dialog without a title and with an "OK" positive button.
     */
    public static void dialogAction(Activity context, String message, DialogInterface.OnClickListener onClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss())
                .setPositiveButton("OK", onClick);
        builder.create();
        builder.show();
    }


}

/*
 * Shows a dialog with free, used and total external storage, using figures read from Storage. init
 * decides whether to show it, and show builds the dialog from the dialog_external_storage layout.
 * When a removable directory is set, the dialog adds a free-space button. That button reads the
 * directory's size, name and count from Storage and opens a second confirmation dialog through
 * showConfirmDelete. The context, directory and text fields are read when show runs, so they must
 * be set before init or show is called.
 */
package br.com.allanex.smart.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

public class AlertExternalStorage {

    public Context context;
    /**
     * Directory offered for freeing space; a null or empty value hides the free-space button in
     * show.
     */
    public String dictory;
    /**
     * Text placed in the layout's tv view when the dialog is built.
     */
    public String text;

    public String getDictoryRemove() {
        return dictory;
    }

    public void setDictoryRemove(String value) {
        this.dictory = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context value) {
        this.context = value;
    }

    public AlertExternalStorage(Context context) {
        this.context = context;
    }

    /**
     * With tp equal to 1 the dialog always opens; with any other value it opens only when free
     * external memory is under 1000 MB. For example, 800 MB free shows it and 2000 MB does not.
     */
    public void init(int tp) {
        try {

            if (tp == 1) {
                show();
                return;
            }

            double freeExternalMemory = new Storage().getFreeExternalMemory();
            // Bytes divided by 1024*1024 give megabytes for the 1000 MB threshold.
            double megAvailable = freeExternalMemory / (1024*1024);

            if (megAvailable < 1000) {
                show();
            }
        } catch (Exception e) {
            // Any failure, including one from Storage, is only logged, so the caller never sees an
            // exception.
            Log.e(AlertExternalStorage.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Builds and shows the storage dialog in one pass. Byte counts are divided by 1024^3 to give
     * gigabytes: free and used use one decimal ("#.#") and total is rounded to a whole number
     * ("#").
     */
    public void show() {
        try {

            final Storage storage = new Storage();
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            final View layout = inflater.inflate(R.layout.dialog_external_storage, null);

            dialog.setView(layout);

            TextView tvGbAvaliableValue = layout.findViewById(R.id.tvGbFree);
            TextView tvGbBusyValue = layout.findViewById(R.id.tvGbBusy);

            DecimalFormat decimalFormat = new DecimalFormat("#.#");

            //valor disponível
            double freeExternalMemory = storage.getFreeExternalMemory();
            double gigaBytesAvailable = freeExternalMemory / (1024 * 1024 * 1024);
            String gbAvailable = decimalFormat.format(gigaBytesAvailable) + " GB";
            tvGbAvaliableValue.setText(gbAvailable);

            //Valor total
            decimalFormat = new DecimalFormat("#");
            double totalExternalMemory = storage.getTotalExternalMemory();
            gigaBytesAvailable = totalExternalMemory / (1024 * 1024 * 1024);
            String gbTotal = decimalFormat.format(gigaBytesAvailable) + " GB";


            //valor usado
            decimalFormat = new DecimalFormat("#.#");
            double busyExternalMemory = storage.getBusyExternalMemory();
            gigaBytesAvailable = busyExternalMemory / (1024 * 1024 * 1024);
            String gbBusy = decimalFormat.format(gigaBytesAvailable) + " GB";

            // The used label reads as used/total followed by the localized "available" string, for
            // example "12.5 GB/32 GB" plus that text.
            tvGbBusyValue.setText(gbBusy.
                    concat("/")
                    .concat(gbTotal)
                    .concat(" ")
                    .concat(context.getString(R.string.str_avaliable)));

            TextView tvText = layout.findViewById(R.id.tv);
            tvText.setText(getText());

            ProgressBar mProgress = layout.findViewById(R.id.progressBar);
            mProgress.setMax(100);

            // Used space as a whole percentage, truncated by the int cast: 12 GB used of 32 GB
            // gives 37.5, shown as 37.
            double busy = (busyExternalMemory * 100) / totalExternalMemory;
            mProgress.setProgress((int) busy);

            float maxValueUsedPhone = 1000;
            // Uses the same under-1000 MB free threshold as init, and tints the bar red in that
            // case.
            if ((freeExternalMemory / (1024 * 1024)) < maxValueUsedPhone) {
                //color red
                mProgress.getProgressDrawable()
                        .setColorFilter(ContextCompat.getColor(context, R.color.color_red), PorterDuff.Mode.SRC_IN);
            }

            // The listener is empty; pressing OK just closes the dialog, as alert dialog buttons
            // do by default.
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            // The free-space button is added only for a non-null, non-empty directory.
            if (getDictoryRemove()!= null && !getDictoryRemove().equals("")) {

                dialog.setNeutralButton(context.getString(R.string.str_action_free_space), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        String dictoryRemove = getDictoryRemove();

                        // The message is built when the button is clicked, so it shows the
                        // directory's size, name and item count at that moment. All three come
                        // from Storage.
                        String size = storage.getSizeFilesDirectory(dictoryRemove).concat(" MB");
                        String name = storage.getNameDirectory(dictoryRemove);
                        String total = String.valueOf(storage.getQtdDirectories(dictoryRemove));
                        String message = context.getString(R.string.str_alert_mensagem_storage, size, name, total);
                        showConfirmDelete(message);

                    }
                });

            }

            dialog.show();

        } catch (Exception e) {
            // Errors while building or showing the dialog are logged and the dialog is not shown.
            Log.e(AlertExternalStorage.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Opens a second dialog, titled with the free-space action, that shows the given message with
     * Delete and Cancel buttons. Both listeners are empty, so either button only closes the
     * dialog.
     */
    private void showConfirmDelete(String message) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.str_action_free_space));
        dialog.setMessage(message)
                .setPositiveButton(R.string.str_action_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton(R.string.str_action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        dialog.create();
        dialog.show();
    }

}

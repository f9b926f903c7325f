/*
 * Appends timestamped lines to a text log under the public DCIM folder. appendLog is static and
 * exists in two forms: one stamps each line with the ambient from SmartCommand, and the other
 * stamps "<nocontent>" instead. Both swallow their failures. The instance part keeps an activity
 * and context, and setLog shows an error toast through biblio.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import br.com.allanex.smartapp.ui.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    private static final String TAG = Logger.class.getSimpleName();

    public Activity act;
    public Context ctx;
    /**
     * The constructors never set this field, so a caller must assign it before calling setLog.
     */
    public Biblio biblio;

    public Logger(Activity cx, Context ctx) {
        act = cx;
        this.ctx = ctx;
    }

    public Logger(Context ctx) {
        this.ctx = ctx;
    }

    //Metodo para escrever o log no arquivo
    public static void appendLog(final Context context, String metod, String text, boolean error) {
        // Every failure, including one in SmartCommand.getAmbient, is caught here and dropped, so
        // logging never throws to the caller.
        try {
            String ambient = SmartCommand.getAmbient(context);
            String tag = "";
            if (error) {
                // The error tag ends in a colon and the info tag has no separator, so the method
                // name follows either tag directly.
                tag = "<ERROR>:";
            } else {
                tag = "<INFO>";
            }
            String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

            // The log always goes to DCIM/SmartTXT/logger.txt on external storage.
            File diretorio = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/SmartTXT");
            File logFile = new File(diretorio.getAbsolutePath(), "logger.txt");

            if (!logFile.exists()) {
                try {
                    // mkdir returns false when the folder already exists, so createNewFile is then
                    // skipped. The FileWriter below still creates the missing file as long as the
                    // folder exists.
                    if (diretorio.mkdir()) {
                        if (logFile.createNewFile()) {
                            android.util.Log.i(TAG, "File successfully created.");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Append mode keeps earlier entries. The line reaches the file only when close
                // flushes the buffer, which runs even if an append fails.
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                try {
                    buf.append(currentDate);
                    // Resulting line: the date, a tab, the ambient in angle brackets, a tab, " -
                    // ", the tag, the method, " - " and the text.
                    buf.append("\t").append("<").append(ambient).append(">").append("\t");
                    buf.append(" - ");
                    buf.append(tag);
                    buf.append(metod);
                    buf.append(" - ");
                    buf.append(text);
                    buf.newLine();
                } finally {
                    buf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same file and line layout as the overload above, but with "<nocontent>" in place of the
     * ambient and tags of "<ERROR>" plus a tab or "<INFO>" plus a space.
     */
    public static void appendLog(String metod, String text, boolean error) {

        try {
            File diretorio = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/SmartTXT");
            File logFile = new File(diretorio.getAbsolutePath(), "logger.txt");

            if (!logFile.exists()) {
                try {
                    if (diretorio.mkdir()) {
                        if (logFile.createNewFile()) {
                            android.util.Log.i(TAG, "File successfully created.");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Unlike the other overload, a failure to open the file is caught by the outer
            // handler, which writes it to logcat.
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));

            try {
                buf.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                buf.append("\t").append("<nocontent>").append("\t").append(" - ");
                buf.append((error) ? "<ERROR>\t" : "<INFO> ").append(metod).append(" - ").append(text);
                buf.newLine();
            } finally {
                buf.close();
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Origem and Usuario are not used. The toast text is the error string resource, " | " and the
     * message.
     */
    public void setLog(String Origem, String Usuario, String Mensagem) {
        biblio.mensToast(ctx.getResources().getString(R.string.str_alert_error_wcf) + " | " + Mensagem, true);
    }

}

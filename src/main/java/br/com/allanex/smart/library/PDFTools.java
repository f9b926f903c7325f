/*
 * Hands the Uri to an app that handles ACTION_VIEW for application/pdf.
 */
package br.com.allanex.smart.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a PDF in the device's PDF viewer.
 */
public class PDFTools {

    public static void openPDF(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Throws ActivityNotFoundException when no installed app accepts PDFs.
        activity.startActivity(intent);
    }
}

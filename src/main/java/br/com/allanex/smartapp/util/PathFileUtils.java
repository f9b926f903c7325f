/*
 * Builds the path of a named database file inside the "databases" folder next to the app's files
 * directory.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;

public class PathFileUtils {

    public static String getPathFileDb(Context context, String db){
        return context.getFilesDir().getParentFile().getAbsolutePath() + "/databases/" + db;
    }
}

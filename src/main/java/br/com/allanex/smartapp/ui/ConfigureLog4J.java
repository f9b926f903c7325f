/*
 * Points log4j at SmartApp.log inside the app's files directory, logging at DEBUG by default and
 * only ERROR and above for the smartApp logger.
 */
package br.com.allanex.smartapp.ui;

import android.content.Context;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

public class ConfigureLog4J {

    public static void configure(Context context) {
        final LogConfigurator logConfigurator = new LogConfigurator();
        logConfigurator.setFileName(context.getFilesDir().getParentFile().getAbsolutePath() + "/files/SmartApp.log");
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.setLevel("smartApp", Level.ERROR);
        logConfigurator.configure();
    }

}

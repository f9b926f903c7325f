/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase), which no registry here serves. The
 * splash screen only initialises it, so initializeApp is all there is: it hands back the one app
 * of the process and talks to no service. Compiled with the app from stubs/firebase (pom.xml).
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp APP = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return APP;
    }
}

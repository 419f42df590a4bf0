// Stand-in for Firebase's FirebaseApp: no Firebase project here, initialising only remembers the context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;

    FirebaseApp(Context context) {
        this.context = context;
    }

    /**
     * Never null here, unlike the real one.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }
}

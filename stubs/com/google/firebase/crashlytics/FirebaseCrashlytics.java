// Stand-in for Firebase Crashlytics (a crash-report service, not rebuilt): it keeps each exception it
// is handed, as the report it would send.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public final List<Throwable> recordedExceptions = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
    }
}

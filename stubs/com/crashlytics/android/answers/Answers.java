// Stand-in for Crashlytics Answers: events are only written to android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLevelEnd(LevelEndEvent event) {
        Log.i(TAG, String.valueOf(event));
    }
}

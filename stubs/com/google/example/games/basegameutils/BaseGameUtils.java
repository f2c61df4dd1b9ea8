// Stand-in for the BaseGameUtils sample helper: no sign-in resolution can be started here, so errors are only shown as a Toast.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {

    private BaseGameUtils() {
    }

    /** Shows errorResId and returns false: no resolution was started. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, int errorResId) {
        Toast.makeText(activity, activity.getString(errorResId), Toast.LENGTH_LONG).show();
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
            int errorDescription) {
        Toast.makeText(activity, activity.getString(errorDescription), Toast.LENGTH_LONG).show();
    }
}

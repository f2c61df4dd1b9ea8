/*
 * Static helpers that convert between dp, sp and pixels using the display metrics, and that report
 * results to Google Play Games leaderboards and achievements through a GoogleApiClient.
 */
package mobi.branelio.brainchallenge.utils;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import mobi.branelio.brainchallenge.R;
import mobi.branelio.brainchallenge.ResultActivity;

public class Utilities {

    public static int convertDpToPixels(final float dp, final Context context) {
        // The cast truncates toward zero. At density 1.5, 10.5 dp gives 15.75 and returns 15.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    public static int convertSpToPixels(final float sp, final Context context) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        return px;
    }

    public static float convertPixelsToDp(final float px, final Context context) {
        final float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // 160 dpi is the baseline density, so at 480 dpi, 30 px gives 10 dp.
        float dp = px / (densityDpi / 160f);
        return dp;
    }

    //Submit a score in the leaderboard
    public static void submitScores(GoogleApiClient mGoogleApiClient, Context context, int score, int rankAge) {
        // Nothing is sent while the client is disconnected, and the call is not retried later.
        if (mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient,
                    context.getResources().getString(R.string.leaderboard_global),
                    score);

            // rankAge indexes the age_based_leaderboards array. A value outside it throws
            // ArrayIndexOutOfBoundsException.
            Games.Leaderboards.submitScore(mGoogleApiClient,
                    context.getResources().getStringArray(R.array.age_based_leaderboards)[rankAge],
                    score);


            Log.v("PlayGames", "submit score" + String.valueOf(score));
        }
    }

    //Submit an achievement
    public static void submitAchievements(GoogleApiClient mGoogleApiClient, Context context, int rank) {
        // The highest rank seen so far is read from ResultActivity's preferences and defaults to
        // 0. This method never writes it back.
        int maxRank = context.getSharedPreferences(ResultActivity.PREFS, Context.MODE_MULTI_PROCESS).getInt(ResultActivity.PREFS_MAX_RANK, 0);
        if(rank > maxRank) {
            String[] achievements = context.getResources().getStringArray(R.array.rank_achievements);
            maxRank++;
            // Unlocks every achievement from the old maximum + 1 up to rank inclusive. With a
            // stored maximum of 2 and rank 5, indices 3, 4 and 5 are unlocked.
            for(int i = maxRank; i <= rank; i++){
                Games.Achievements.unlock(mGoogleApiClient, achievements[i]);
                Log.v("PlayGames", "Desbloqueando logro");
            }
        }
    }
}

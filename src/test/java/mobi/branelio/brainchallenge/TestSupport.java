package mobi.branelio.brainchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.lang.reflect.Field;

import mobi.branelio.brainchallenge.db.DatabaseHelper;
import mobi.branelio.brainchallenge.db.UserDB;
import mobi.branelio.brainchallenge.models.data.UserData;
import mobi.branelio.types.CallbackTypes;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What each test starts from, and the app's state set as the app itself sets it.
 */
final class TestSupport {

    static final String COCOS = "SharedPreferencesCocos2dX";

    private TestSupport() {
    }

    // Background tasks run inline, and the database helper, a process-wide singleton that outlives
    // Robolectric's per-test application, is opened afresh.
    static void freshApp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Field helper = DatabaseHelper.class.getDeclaredField("mDbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setUser(Context context, int ageGroup, int planning) {
        UserDB users = new UserDB(context);
        UserData user = users.getUserData(1);
        user.setEdad(ageGroup);
        user.setIdPlanificacion(planning);
        users.update(user);
    }

    static void setConfigState(Context context, int state) {
        context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).edit().putInt("config_state", state).commit();
    }

    // One session of user 1, as the engine reports it: each execution is {exercise, level, result}
    // and takes 10 seconds.
    static void storeSession(Context context, int planning, int[]... executions) {
        for (int i = 0; i < executions.length; i++) {
            String results = "{\"exerciseID\":" + executions[i][0] + ",\"exerciseLevel\":" + executions[i][1]
                    + ",\"result\":" + executions[i][2] + ",\"userID\":1,\"planningID\":" + planning
                    + ",\"numExercise\":" + (i + 1) + ",\"totalTime\":10.0}";
            context.getSharedPreferences(COCOS, Context.MODE_MULTI_PROCESS).edit().putString("PlanningResults", results).commit();
            send(context, CallbackTypes.END_TEST);
        }
    }

    static void send(Context context, CallbackTypes type) {
        Intent intent = new Intent("mobi.branelio.stimulus.receivers.StimulusInteractiveBroadcastReceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra("TYPE_CALLBACK", type.name());
        context.sendBroadcast(intent);
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // The text size, in pixels, that the size span at this index of a centre text gives.
    static float textSizeAt(CharSequence text, int index) {
        AbsoluteSizeSpan[] spans = ((Spanned) text).getSpans(index, index + 1, AbsoluteSizeSpan.class);
        TextPaint paint = new TextPaint();
        paint.density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        spans[spans.length - 1].updateMeasureState(paint);
        return paint.getTextSize();
    }
}

// Plain stand-in for the exercise engine's activity (the engine itself is not rebuilt here).
// It reads the "Planning" request, shows each planned exercise with a score field, and writes
// "PlanningResults" plus the callback broadcasts the app's receiver expects.
package mobi.branelio.stimulus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.branelio.types.CallbackTypes;

/**
 * Resumes the plan at its executedTests count. It finishes at once when the Planning JSON is
 * unreadable, has no planifiedTests, or has already run every test. Each End press stores one
 * result with END_TEST and moves on, sending END_PLANNING after the last. Pause sends
 * PAUSE_SESSION and closes without saving the index.
 */
public class StimulusInteractiveActivity extends Activity {
    private static final String PREFS = "SharedPreferencesCocos2dX";
    private static final String ACTION = "mobi.branelio.stimulus.receivers.StimulusInteractiveBroadcastReceiver";

    private SharedPreferences prefs;
    private JSONObject planning;
    private JSONArray tests;
    private JSONArray levels;
    private String callbackPackage;
    private int index;
    private int level;
    private long shownAt;
    private TextView exerciseView;
    private EditText scoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
        callbackPackage = getIntent().getStringExtra("package");
        try {
            planning = new JSONObject(prefs.getString("Planning", ""));
        } catch (JSONException e) {
            planning = null;
        }
        tests = planning == null ? null : planning.optJSONArray("planifiedTests");
        levels = planning == null ? null : planning.optJSONArray("planifiedLevels");
        index = planning == null ? 0 : planning.optInt("executedTests", 0);
        if (tests == null || index >= tests.length()) {
            finish();
            return;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        exerciseView = new TextView(this);
        exerciseView.setTag("exercise");
        scoreView = new EditText(this);
        scoreView.setTag("score");
        scoreView.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button end = new Button(this);
        end.setTag("end");
        end.setText("End");
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endExercise();
            }
        });
        Button pause = new Button(this);
        pause.setTag("pause");
        pause.setText("Pause");
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCallback(CallbackTypes.PAUSE_SESSION);
                finish();
            }
        });
        layout.addView(exerciseView);
        layout.addView(scoreView);
        layout.addView(end);
        layout.addView(pause);
        setContentView(layout);
        showExercise();
    }

    private void showExercise() {
        int exerciseId = tests.optInt(index);
        level = levels == null ? -1 : levels.optInt(index, -1);
        // A level of -1 means there are no planned levels or no entry at this index. It falls back
        // to the stored adaptativeLevel for this exercise, or 1.
        if (level == -1) {
            level = prefs.getInt("adaptativeLevel" + exerciseId, 1);
        }
        exerciseView.setText("Exercise " + (index + 1) + " of " + tests.length()
                + "\nExercise id: " + exerciseId + "\nLevel: " + level);
        scoreView.setText("");
        shownAt = SystemClock.elapsedRealtime();
    }

    private void endExercise() {
        String typed = scoreView.getText().toString().trim();
        int score;
        try {
            score = typed.isEmpty() ? 0 : Integer.parseInt(typed);
        } catch (NumberFormatException e) {
            score = 0;
        }
        float seconds = (SystemClock.elapsedRealtime() - shownAt) / 1000f;
        JSONObject result = new JSONObject();
        try {
            result.put("exerciseID", tests.optInt(index));
            result.put("exerciseLevel", level);
            result.put("result", score);
            result.put("userID", planning.optInt("idUser"));
            result.put("planningID", planning.optInt("idPlanning"));
            result.put("numExercise", index + 1);
            result.put("exercutionTime", Float.valueOf(seconds));
            result.put("totalTime", Float.valueOf(seconds));
            result.put("selfAdministeredTime", planning.optInt("selfAdministeredTime"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // commit is synchronous, so the results are written before the END_TEST broadcast that
        // prompts the receiver to read them.
        prefs.edit().putString("PlanningResults", result.toString()).commit();
        sendCallback(CallbackTypes.END_TEST);

        index++;
        if (index >= tests.length()) {
            sendCallback(CallbackTypes.END_PLANNING);
            finish();
        } else {
            showExercise();
        }
    }

    private void sendCallback(CallbackTypes type) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(callbackPackage);
        intent.putExtra("TYPE_CALLBACK", type.name());
        sendBroadcast(intent);
    }
}

/*
 * Tests what happens once the engine reports results: each execution is stored, and ResultActivity
 * then moves the user's planning and config state by score, shows the level-test and rate dialogs
 * and submits the best score to Play Games. Sessions are seeded with TestSupport.storeSession,
 * which sends END_TEST broadcasts as the engine does, before ResultActivity is built and the
 * looper idled. Planning is read back from user 1's row and the config state from the config
 * preferences.
 */
package mobi.branelio.brainchallenge;

import static mobi.branelio.brainchallenge.TestSupport.COCOS;
import static mobi.branelio.brainchallenge.TestSupport.idle;
import static mobi.branelio.brainchallenge.TestSupport.setConfigState;
import static mobi.branelio.brainchallenge.TestSupport.setUser;
import static mobi.branelio.brainchallenge.TestSupport.storeSession;
import static mobi.branelio.brainchallenge.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import mobi.branelio.brainchallenge.db.AdaptiveTrainingDB;
import mobi.branelio.brainchallenge.db.SessionDB;
import mobi.branelio.brainchallenge.db.SessionDetailDB;
import mobi.branelio.brainchallenge.db.UserDB;
import mobi.branelio.brainchallenge.models.data.AdaptativeTrainingData;
import mobi.branelio.stimulus.StimulusInteractiveActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Execution triples {exercise, level, result}: exercise 43 with result 100 at level 3 or level
     * 5.
     */
    private static final int[] TOP_SCORE_LEVEL_3 = {43, 3, 100};
    private static final int[] TOP_SCORE_LEVEL_5 = {43, 5, 100};

    private Context app;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
    }

    private ResultActivity showResults() {
        // Builds through resume and idles so the result processing has finished before any
        // assertion.
        ResultActivity results = Robolectric.buildActivity(ResultActivity.class).setup().get();
        idle();
        return results;
    }

    private int planning() {
        return new UserDB(app).getUserData(1).getIdPlanificacion();
    }

    private int configState() {
        // The default -1 tells a missing config_state apart from state 0.
        return app.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).getInt("config_state", -1);
    }

    private static int[][] times(int count, int[] execution) {
        // Every row is the same array, which storeSession only reads.
        int[][] executions = new int[count][];
        for (int i = 0; i < count; i++) {
            executions[i] = execution;
        }
        return executions;
    }

    @Test
    public void engineResultsAreStoredAndTheLastOneOpensTheResults() {
        // Full round trip: plays the five tests of the planning MainActivity starts from planning
        // 0, each with score 80.
        setUser(app, 2, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.button_start).performClick();
        Activity engine = Robolectric.buildActivity(StimulusInteractiveActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = engine.getWindow().getDecorView();

        for (int i = 0; i < 5; i++) {
            ((EditText) screen.findViewWithTag("score")).setText("80");
            screen.findViewWithTag("end").performClick();
            idle();
        }

        assertTrue(engine.isFinishing());
        // One session row was created, so the next id is 2, and it holds all five details; the
        // last planned exercise, 79, now has an adaptive level entry.
        assertEquals(2, new SessionDB(app).getNextId());
        assertEquals(5, new SessionDetailDB(app).getSessionDetails(1).length);
        AdaptativeTrainingData level = new AdaptativeTrainingData();
        level.setIdUsuario(1);
        level.setIdEjercicio(79);
        assertTrue(new AdaptiveTrainingDB(app).check(level));
        // After the engine finishes, the next activity MainActivity started is ResultActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void normalModeMovesThePlanningWhenTheRankChanges() {
        // No other test plays in age group 4, so its board holds only this session's score.
        setUser(app, 4, 1);
        setConfigState(app, 3);
        // Six executions at level 5 and score 100 add up to 218: rank 3
        storeSession(app, 1, times(6, TOP_SCORE_LEVEL_5));

        ResultActivity results = showResults();

        assertEquals(3, planning());
        // Six executions of 10 seconds each give 60 seconds.
        assertEquals("6", text(results, R.id.fra_results_general_data_num_ex));
        assertEquals("60 " + app.getString(R.string.abr_segundos), text(results, R.id.fra_results_general_data_time));
        // The session score is saved as the best score.
        assertEquals(218, app.getSharedPreferences(ResultActivity.PREFS, Context.MODE_MULTI_PROCESS)
                .getInt(ResultActivity.PREFS_MAX_SCORE, 0));
        // Reads back the board at index 4 of age_based_leaderboards, the one for age group 4; the
        // assertion relies on the callback having already run.
        GoogleApiClient games = new GoogleApiClient.Builder(app).build();
        games.connect();
        final long[] scores = new long[1];
        Games.Leaderboards.loadLeaderboardMetadata(games, app.getResources().getStringArray(R.array.age_based_leaderboards)[4], true)
                .setResultCallback(result -> scores[0] = result.getLeaderboards().get(0).getVariants().get(0).getNumScores());
        assertEquals(1, scores[0]);
    }

    @Test
    public void levelTestEndsOrContinuesByScore() throws Exception {
        setUser(app, 2, 20);
        // Level test planning 20 with one result of 1: the test ends, planning drops to 1 and the
        // config state becomes 3, and a dialog shows the start rank.
        storeSession(app, 20, new int[] {43, 3, 1});
        showResults();
        assertEquals(1, planning());
        assertEquals(3, configState());
        Dialog ended = ShadowDialog.getLatestDialog();
        assertNotNull(ended.findViewById(R.id.start_rank));
        // Dismissing that dialog makes the application start MainActivity.
        ended.dismiss();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // Second run: five results of 100 at level 3 continue the level test to planning 21 with
        // state 1, and the dialog's start button launches the engine with planning 21.
        setUser(app, 2, 20);
        setConfigState(app, 0);
        storeSession(app, 20, times(5, TOP_SCORE_LEVEL_3));
        ResultActivity results = showResults();
        assertEquals(21, planning());
        assertEquals(1, configState());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_start).performClick();
        idle();
        assertEquals(StimulusInteractiveActivity.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        JSONObject request = new JSONObject(app.getSharedPreferences(COCOS, Context.MODE_MULTI_PROCESS).getString("Planning", ""));
        assertEquals(21, request.getInt("idPlanning"));

        // Second stage: below 140 planning 3, below 160 planning 5, else 7
        int[][] stages = {{1, 3}, {4, 5}, {5, 7}};
        for (int[] stage : stages) {
            // Each stage restarts from planning 21 and state 1; every stage must end with state 3.
            setUser(app, 2, 21);
            setConfigState(app, 1);
            storeSession(app, 21, times(stage[0], TOP_SCORE_LEVEL_5));
            showResults();
            assertEquals(stage[1], planning());
            assertEquals(3, configState());
        }
    }

    @Test
    public void rateDialogShowsOnTheThirdResultsAndNotNowResetsTheCount() {
        // The same stored session is shown three times; only the third results screen brings up
        // the rate dialog.
        setUser(app, 2, 1);
        setConfigState(app, 3);
        storeSession(app, 1, new int[] {8, 1, 50});

        showResults();
        showResults();
        assertNull(ShadowDialog.getLatestDialog());
        showResults();

        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.button_not_rate).performClick();
        idle();
        // "Not now" must reset launch_count to 0; the default -1 makes a missing key fail.
        assertEquals(0, app.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).getLong("launch_count", -1));
    }
}

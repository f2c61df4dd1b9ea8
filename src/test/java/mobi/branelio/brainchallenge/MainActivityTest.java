/*
 * Robolectric tests drive MainActivity through its screens. Each test seeds user 1, the config
 * state and stored sessions with the TestSupport helpers, starts the activity, then switches
 * fragments through the options menu or button clicks and reads views, chart entries and shared
 * preferences. After every start, click and menu action the main looper is idled, so posted work
 * and fragment transactions finish before the assertions run. The session tests also build the
 * stimulus engine activity from the intent MainActivity started and play it through its tagged
 * views.
 */
package mobi.branelio.brainchallenge;

import static mobi.branelio.brainchallenge.TestSupport.COCOS;
import static mobi.branelio.brainchallenge.TestSupport.click;
import static mobi.branelio.brainchallenge.TestSupport.idle;
import static mobi.branelio.brainchallenge.TestSupport.setConfigState;
import static mobi.branelio.brainchallenge.TestSupport.setUser;
import static mobi.branelio.brainchallenge.TestSupport.storeSession;
import static mobi.branelio.brainchallenge.TestSupport.text;
import static mobi.branelio.brainchallenge.TestSupport.textSizeAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.List;

import mobi.branelio.brainchallenge.db.AdaptiveTrainingDB;
import mobi.branelio.brainchallenge.db.UserDB;
import mobi.branelio.brainchallenge.models.data.AdaptativeTrainingData;
import mobi.branelio.brainchallenge.utils.Constants;
import mobi.branelio.stimulus.StimulusInteractiveActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Application context, re-read in setUp for each test because Robolectric gives every test its
     * own application; every database and preference helper below goes through it.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Must run before anything touches the database: it nulls the cached helper singleton so
        // the new application's database is opened, and makes AsyncTasks run inline.
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the create, start and resume lifecycle and then drains the main looper, so the start
     * screen's fragment and any posted loading are done before the caller reads views.
     */
    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /**
     * Chooses an options-menu item through the shadow activity, then idles so the fragment swap
     * the item triggers is committed.
     */
    private void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    /**
     * Returns whichever fragment occupies the main_content container, used to check which screen a
     * menu item or button led to.
     */
    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /**
     * MODE_MULTI_PROCESS matches the mode the TestSupport helpers use for the same files.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Parses the planning request stored under the Planning key of the Cocos preferences; if the
     * key is absent, the empty default makes the JSONObject constructor throw.
     */
    private JSONObject planning() throws Exception {
        return new JSONObject(prefs(COCOS).getString("Planning", ""));
    }

    /**
     * getDimension returns pixels for the current density, the same unit textSizeAt reports.
     */
    private float dimension(int id) {
        return app.getResources().getDimension(id);
    }

    @Test
    public void ageSetUpWithoutUserDataStoresTheAgeOnTheAppUser() {
        MainActivity main = startMain().get();
        // The config fragment is swapped in with commitNow so its views exist at once, before the
        // seek bar is set.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new ConfigFragment()).commitNow();

        ((SeekBar) main.findViewById(R.id.fra_config_grupo_edad_seekbar)).setProgress(3);
        click(main, R.id.button_save);

        // The seek bar progress is stored as the age as is: 3 in, 3 out.
        assertEquals(3, new UserDB(app).getUserData(1).getEdad());
        assertTrue(shown(main) instanceof StartFragment);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void startScreenShowsRankAndLastSessionScores() {
        // User 1 gets age group 2 and planning 5; both sessions belong to planning 5, and the
        // second one is what the score views and radar describe.
        setUser(app, 2, 5);
        setConfigState(app, 3);
        // Each triple is {exercise, level, result}; each one is sent through the engine's END_TEST
        // broadcast, so the app records it as it would a real run.
        storeSession(app, 5, new int[] {1, 1, 25}, new int[] {4, 1, 25});
        storeSession(app, 5, new int[] {1, 1, 100}, new int[] {4, 1, 64});

        MainActivity main = startMain().get();

        assertEquals("5", text(main, R.id.fragment_start_rank_value));
        assertEquals("330", text(main, R.id.fragment_start_min_score));
        assertEquals("440", text(main, R.id.fragment_start_max_score));
        List<RadarEntry> functions = ((RadarChart) main.findViewById(R.id.fragment_start_chart_radar))
                .getData().getDataSets().get(0).getEntries();
        // One radar entry per function in the session: exercises 1 and 4 fall in different
        // functions, as the stimulus score test also shows.
        assertEquals(2, functions.size());
        // 16.129 is calculatePS(100, 1), checked in RulesTest; the 12.903 for result 64 is 0.8 of
        // it.
        assertEquals(16.129f, functions.get(0).getValue(), 0.01f);
        assertEquals(12.903f, functions.get(1).getValue(), 0.01f);
        // Previous average 8, current 15: slices 8, the gain 7, and the rest of 100
        PieChart pie = main.findViewById(R.id.fragment_start_chart_pie);
        List<PieEntry> slices = pie.getData().getDataSets().get(0).getEntries();
        assertEquals(8f, slices.get(0).getValue(), 0f);
        assertEquals(7f, slices.get(1).getValue(), 0f);
        assertEquals(85f, slices.get(2).getValue(), 0f);
        // "15/100": the dimensions are already in pixels
        assertEquals(dimension(R.dimen.start_text_big), textSizeAt(pie.getCenterText(), 0), 0f);
        assertEquals(dimension(R.dimen.start_text_small), textSizeAt(pie.getCenterText(), 3), 0f);
    }

    @Test
    public void startButtonLaunchesTheLevelTestPlanningInTheEngine() throws Exception {
        // Planning 0 with a stored adaptive level for exercise 43: pressing start must send the
        // level test planning to the engine carrying that level.
        setUser(app, 2, 0);
        AdaptativeTrainingData stored = new AdaptativeTrainingData();
        stored.setIdUsuario(1);
        stored.setIdEjercicio(43);
        stored.setNivelEjercicio(4);
        // Level 4 stored for exercise 43 of user 1 must reach the engine's preferences as
        // adaptativeLevel43.
        new AdaptiveTrainingDB(app).insert(stored);
        MainActivity main = startMain().get();

        click(main, R.id.button_start);

        // The next started intent must be the stimulus engine, told which package it reports back
        // to.
        Intent engine = shadowOf(main).getNextStartedActivity();
        assertEquals(StimulusInteractiveActivity.class.getName(), engine.getComponent().getClassName());
        assertEquals(app.getPackageName(), engine.getStringExtra("package"));
        // From planning 0 the app writes planning 20 with five fixed tests and also stores 20 as
        // the user's planning.
        assertEquals(20, planning().getInt("idPlanning"));
        assertEquals("[43,23,83,78,79]", planning().getJSONArray("planifiedTests").toString());
        assertEquals(4, prefs(COCOS).getInt("adaptativeLevel43", 0));
        // Exercise 23 has no stored level and is sent at level 1; the default 0 makes a missing
        // key fail.
        assertEquals(1, prefs(COCOS).getInt("adaptativeLevel23", 0));
        assertEquals(20, new UserDB(app).getUserData(1).getIdPlanificacion());
    }

    @Test
    public void pausedSessionResumesAfterTheExecutedTests() throws Exception {
        // Plays two exercises, pauses, and checks that MainActivity then offers to resume and that
        // the restart continues after the two executed tests.
        setUser(app, 2, 5);
        setConfigState(app, 3);
        ActivityController<MainActivity> main = startMain();
        click(main.get(), R.id.button_start);
        // The engine is built from the very intent MainActivity started, so it reads the planning
        // MainActivity wrote.
        Activity engine = Robolectric.buildActivity(StimulusInteractiveActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        View screen = engine.getWindow().getDecorView();
        // Each round types a score into the view tagged score and ends the test, which records one
        // execution.
        for (String score : new String[] {"50", "60"}) {
            ((EditText) screen.findViewWithTag("score")).setText(score);
            screen.findViewWithTag("end").performClick();
            idle();
        }
        screen.findViewWithTag("pause").performClick();
        idle();
        // Pausing must finish the engine activity.
        assertTrue(engine.isFinishing());

        // A pause and resume cycle makes MainActivity read the paused state again and relabel the
        // start button.
        main.pause().resume();
        idle();
        assertEquals(app.getString(R.string.resume_session), text(main.get(), R.id.button_start));
        click(main.get(), R.id.button_start);

        // The new request counts the two played tests, and the paused flag is cleared; the default
        // true makes a missing key fail.
        assertEquals(2, planning().getInt("executedTests"));
        assertFalse(prefs("config").getBoolean(Constants.SESSION_PAUSED, true));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void rankScreenComparesTheBestScoreOnPlayGames() {
        setUser(app, 2, 3);
        setConfigState(app, 3);
        storeSession(app, 3, new int[] {1, 1, 25});
        storeSession(app, 3, new int[] {1, 1, 100}, new int[] {4, 1, 64});
        // The total bar shows this stored best score of 29.
        prefs(ResultActivity.PREFS).edit().putInt(ResultActivity.PREFS_MAX_SCORE, 29).commit();
        MainActivity main = startMain().get();

        menu(main, R.id.show_rank);
        assertTrue(shown(main) instanceof RankFragment);
        assertEquals("29", text(main, R.id.value_bar_score_total));
        assertEquals("3", text(main, R.id.fra_rank_current_rank_text));
        // Compare loads the position pies, which stay hidden until then.
        click(main, R.id.fra_rank_button_compare);

        // One local player holds the only score on each board: the user beats no one
        assertEquals(View.VISIBLE, main.findViewById(R.id.fra_rank_comp_container).getVisibility());
        for (int pie : new int[] {R.id.fra_rank_pos_general_pie, R.id.fra_rank_pos_age_pie}) {
            List<PieEntry> share = ((PieChart) main.findViewById(pie)).getData().getDataSets().get(0).getEntries();
            assertEquals(0f, share.get(0).getValue(), 0f);
            assertEquals(50f, share.get(1).getValue(), 0f);
            // Both pies start their centre text with the small size, unlike the start screen's big
            // number.
            assertEquals(dimension(R.dimen.start_text_small),
                    textSizeAt(((PieChart) main.findViewById(pie)).getCenterText(), 0), 0f);
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void improvementsScreenHasALineChartPerFunction() {
        setUser(app, 2, 3);
        setConfigState(app, 3);
        // Exercise 1 is played in both sessions, at result 25 then 100, so its line has two
        // points; exercise 4 appears only in the first.
        storeSession(app, 3, new int[] {1, 1, 25}, new int[] {4, 1, 25});
        storeSession(app, 3, new int[] {1, 1, 100});
        MainActivity main = startMain().get();

        menu(main, R.id.show_improvements);

        ViewGroup charts = main.findViewById(R.id.fra_improvements_line_charts);
        // One chart row per function found in the sessions: exercises 1 and 4 give two.
        assertEquals(2, charts.getChildCount());
        List<Entry> calculation = ((LineChart) charts.getChildAt(0).findViewById(R.id.fra_improvements_line_chart))
                .getData().getDataSets().get(0).getEntries();
        assertEquals(2, calculation.size());
        // 8.065 for result 25 is half of the 16.129 for result 100 at the same level.
        assertEquals(8.065f, calculation.get(0).getY(), 0.01f);
        assertEquals(16.129f, calculation.get(1).getY(), 0.01f);
        CharSequence centre = ((PieChart) main.findViewById(R.id.fra_improvements_pie_chart)).getCenterText();
        assertEquals(dimension(R.dimen.start_text_big), textSizeAt(centre, 0), 0f);
    }

    @Test
    public void stimulusScoreScreenHasACardPerFunctionThenTheTotal() {
        setUser(app, 2, 3);
        setConfigState(app, 3);
        // Exercises 1 and 2 share one function card and exercise 4 has its own.
        storeSession(app, 3, new int[] {1, 1, 100}, new int[] {2, 1, 100}, new int[] {4, 1, 64});
        MainActivity main = startMain().get();

        menu(main, R.id.show_stimulus_score);

        ViewGroup cards = main.findViewById(R.id.fra_stimulus_score_content);
        // Two function cards, then the total card last.
        assertEquals(3, cards.getChildCount());
        assertEquals(2, bars(cards.getChildAt(0)).getChildCount());
        assertEquals(app.getString(R.string.Calc2_Name),
                ((android.widget.TextView) bars(cards.getChildAt(0)).getChildAt(1).findViewById(R.id.value_bar_name)).getText());
        assertEquals(1, bars(cards.getChildAt(1)).getChildCount());
        assertEquals(app.getString(R.string.total),
                ((android.widget.TextView) cards.getChildAt(2).findViewById(R.id.current_state_function_title_name)).getText());
    }

    /**
     * Container holding the exercise bars of one function card.
     */
    private ViewGroup bars(View card) {
        return card.findViewById(R.id.current_state_function_exercises_container);
    }

    @Test
    public void screensOpenEmptyBeforeTheFirstSession() {
        // Planning 0 and no stored sessions: each screen must still open and show empty values.
        setUser(app, 2, 0);
        MainActivity main = startMain().get();

        menu(main, R.id.show_rank);
        assertEquals("0", text(main, R.id.value_bar_score_total));
        // Building a new RankFragment checks that a fresh instance also shows 0, not only the one
        // reached through the menu.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new RankFragment()).commitNow();
        assertEquals("0", text(main, R.id.value_bar_score_total));
        // Back is pressed between screens so each menu choice starts from the same place.
        main.onBackPressed();
        idle();
        menu(main, R.id.show_improvements);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.fra_improvements_line_charts)).getChildCount());
        main.onBackPressed();
        idle();
        menu(main, R.id.show_stimulus_score);
        // With no sessions the stimulus score content holds a single card.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fra_stimulus_score_content)).getChildCount());
    }

    @Test
    public void proUseScreenOpensAndGoesBackToTheStartScreen() {
        setUser(app, 2, 0);
        MainActivity main = startMain().get();

        // The pro use screen opens from the menu and its back_to_main item returns to the start
        // screen.
        menu(main, R.id.pro_use);
        assertTrue(shown(main) instanceof ProUseFragment);
        menu(main, R.id.back_to_main);
        assertTrue(shown(main) instanceof StartFragment);
    }

    @Test
    public void exitClosesTheApp() {
        setUser(app, 2, 0);
        MainActivity main = startMain().get();

        menu(main, R.id.exit_app);

        // The exit item must finish MainActivity.
        assertTrue(main.isFinishing());
    }
}

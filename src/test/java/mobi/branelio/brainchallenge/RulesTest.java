/*
 * Checks the app's rules under Robolectric: the stimulus score and rank formulas in Helpers, how
 * the engine broadcast receiver handles END_TEST and END_PLANNING, and the date conversions in
 * DateUtils. Results and planning ends are injected as the engine does it, by writing the Cocos
 * preferences and broadcasting a callback type through TestSupport.send. The config preferences
 * and database ids are then read back.
 */
package mobi.branelio.brainchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mobi.branelio.brainchallenge.db.SessionDB;
import mobi.branelio.brainchallenge.db.SessionDetailDB;
import mobi.branelio.brainchallenge.utils.Constants;
import mobi.branelio.brainchallenge.utils.DateUtils;
import mobi.branelio.brainchallenge.utils.Helpers;
import mobi.branelio.types.CallbackTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Application context;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void stimulusScoreAndRankFollowTheSeededRanges() {
        // Result 100 scores more at each higher level: 16.129, 19.754 and 24.194 for levels 1 to
        // 3.
        assertEquals(16.129f, Helpers.calculatePS(100, 1), 1e-3);
        assertEquals(19.754f, Helpers.calculatePS(100, 2), 1e-3);
        assertEquals(24.194f, Helpers.calculatePS(100, 3), 1e-3);

        Helpers helpers = Helpers.getInstance();
        // Pairs {score, rank} on both sides of each tested boundary, 129/130, 179/180, 1499/1500
        // and 1699/1700; 5000 shows the rank staying at 12 beyond the last one.
        int[][] scoreToRank = {{0, 1}, {129, 1}, {130, 2}, {179, 2}, {180, 3}, {1499, 10}, {1500, 11},
                {1699, 11}, {1700, 12}, {5000, 12}};
        for (int[] pair : scoreToRank) {
            assertEquals("score " + pair[0], pair[1], helpers.calculateRank(context, pair[0]));
        }
    }

    @Test
    public void receiverDropsBadResultsAndSkipsDatabaseForUserZero() {
        // For user 0 the executed count still becomes numExercise 3, but no session or detail row
        // is written, so both next ids stay 1.
        sendResults("{\"exerciseID\":1,\"exerciseLevel\":1,\"result\":100,\"userID\":0,\"planningID\":5,\"numExercise\":3}");
        assertEquals(3, config().getInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, -1));
        assertEquals(1, new SessionDB(context).getNextId());
        assertEquals(1, new SessionDetailDB(context).getNextId());

        // A truncated object, non-JSON text and an empty string are each ignored: the count and
        // ids do not change.
        sendResults("{\"exerciseID\":1,\"result\":100,\"userID\":1,\"numExercise\":7");
        sendResults("not json");
        sendResults("");
        assertEquals(3, config().getInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, -1));
        assertEquals(1, new SessionDB(context).getNextId());
        assertEquals(1, new SessionDetailDB(context).getNextId());
    }

    @Test
    public void endPlanningOpensResultsOnTheLastExerciseOfThePlanning() {
        // For planning 20 a count of 3 only rises to 4; at 4 results open and the count returns to
        // 0, and planning 21 behaves the same.
        assertNull(endPlanningAt(20, 3));
        assertEquals(4, count());
        assertResultsOpenedAndCountReset(endPlanningAt(20, 4));
        assertResultsOpenedAndCountReset(endPlanningAt(21, 4));

        // Planning 5 runs longer: counts 4 and 11 only increment, and results open at 12.
        assertNull(endPlanningAt(5, 4));
        assertEquals(5, count());
        assertNull(endPlanningAt(5, 11));
        assertEquals(12, count());
        assertResultsOpenedAndCountReset(endPlanningAt(5, 12));
    }

    @Test
    public void dateConversionsUsedByTheQueries() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals("20240305", DateUtils.getISODateFromDate("2024-03-05"));
        assertEquals("20231231", DateUtils.getISODateFromDate("2023-12-31"));
        // A date not in yyyy-MM-dd form yields today's date rather than an error.
        assertEquals(today, DateUtils.getISODateFromDate("05/03/2024"));

        String now = DateUtils.getISODatetime();
        // The datetime is 14 digits, yyyyMMddHHmmss, beginning with today's date.
        assertTrue(now, now.matches("\\d{14}"));
        assertTrue(now, now.startsWith(today));

        Calendar read = Calendar.getInstance();
        read.setTime(DateUtils.getDateFromISODate("20240305143015"));
        assertEquals(2024, read.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, read.get(Calendar.MONTH));
        assertEquals(5, read.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, read.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, read.get(Calendar.MINUTE));
        assertEquals(15, read.get(Calendar.SECOND));
        // Ten digits, without minutes and seconds, must throw.
        assertThrows(Exception.class, () -> DateUtils.getDateFromISODate("2024030514"));
    }

    private void sendResults(String json) {
        // Writes the results JSON where the engine leaves it, then broadcasts END_TEST to the
        // receiver.
        context.getSharedPreferences(TestSupport.COCOS, Context.MODE_MULTI_PROCESS).edit()
                .putString("PlanningResults", json).commit();
        TestSupport.send(context, CallbackTypes.END_TEST);
    }

    private Intent endPlanningAt(int planning, int count) {
        // Sets user 1 to age group 0 and the given planning, seeds the executed count, sends
        // END_PLANNING and returns the next activity started, or null if none.
        TestSupport.setUser(context, 0, planning);
        config().edit().putInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, count).commit();
        TestSupport.send(context, CallbackTypes.END_PLANNING);
        return shadowOf(context).getNextStartedActivity();
    }

    private void assertResultsOpenedAndCountReset(Intent started) {
        assertNotNull("results screen not opened", started);
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, count());
    }

    private int count() {
        // -1 as the default makes a missing count fail every comparison.
        return config().getInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, -1);
    }

    private SharedPreferences config() {
        return context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
    }
}

/*
 * Tests the database layer on a fresh app: seeded plans, ranks and the default user, the upgrade
 * from version one, id allocation for sessions and executions, best totals for the rank screen,
 * grouping of stimulus scores by function and session, and the adaptive level and trend lists.
 * Helpers build session, detail and adaptive rows. Every expected score is computed with
 * Helpers.calculatePS instead of written out, so the tests follow that formula. Each test starts
 * from TestSupport.freshApp and uses the application context.
 */
package mobi.branelio.brainchallenge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.branelio.brainchallenge.db.AdaptiveTrainingDB;
import mobi.branelio.brainchallenge.db.CognitiveFunctionDB;
import mobi.branelio.brainchallenge.db.DatabaseHelper;
import mobi.branelio.brainchallenge.db.PlanificationDB;
import mobi.branelio.brainchallenge.db.RankDB;
import mobi.branelio.brainchallenge.db.SessionDB;
import mobi.branelio.brainchallenge.db.SessionDetailDB;
import mobi.branelio.brainchallenge.db.UserDB;
import mobi.branelio.brainchallenge.models.data.AdaptativeTrainingData;
import mobi.branelio.brainchallenge.models.data.CognitiveFunctionData;
import mobi.branelio.brainchallenge.models.data.PlanificationData;
import mobi.branelio.brainchallenge.models.data.RankData;
import mobi.branelio.brainchallenge.models.data.RankDetailData;
import mobi.branelio.brainchallenge.models.data.SessionData;
import mobi.branelio.brainchallenge.models.data.SessionDetailData;
import mobi.branelio.brainchallenge.models.data.StimulusScoreState;
import mobi.branelio.brainchallenge.models.data.UserData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;
import mobi.branelio.brainchallenge.utils.Helpers;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cognitiveFunctionIsReadFromItsOwnTable() {
        CognitiveFunctionData attention = new CognitiveFunctionDB(context).getCognitiveFunctionData(3);
        assertEquals(3, attention.getIdFuncion());
        assertEquals("atencion", attention.getDescripcion());
    }

    @Test
    public void freshDatabaseSeedsPlansRanksAndDefaultUser() {
        PlanificationDB plans = new PlanificationDB(context);
        // Plans hold bracketed lists of exercise ids and matching levels: plan 1 has nine
        // exercises at level 1, and plans 20 and 21 share five exercises at levels 3 and 5.
        assertPlan(plans.getPlanificationData(1), 1, "[8,3,48,9,65,14,68,69,51]", "[1,1,1,1,1,1,1,1,1]");
        assertPlan(plans.getPlanificationData(20), 20, "[43,23,83,78,79]", "[3,3,3,3,3]");
        assertPlan(plans.getPlanificationData(21), 21, "[43,23,83,78,79]", "[5,5,5,5,5]");
        // A missing plan still returns an object, with id 0 and empty strings, instead of null.
        assertPlan(plans.getPlanificationData(13), 0, "", "");

        RankDB ranks = new RankDB(context);
        // Twelve ranks, from 0 to 130 up to 1700 to 2000.
        assertEquals(12, ranks.getAllRanksData().size());
        assertRank(ranks.getRankData(1), 0, 130);
        assertRank(ranks.getRankData(2), 130, 180);
        assertRank(ranks.getRankData(12), 1700, 2000);
        // Adjacent ranks touch: rank 1 ends at 130 where rank 2 starts, so the ranges leave no
        // gap.
        for (int id = 1; id < 12; id++) {
            assertEquals(ranks.getRankData(id + 1).getMinScore(), ranks.getRankData(id).getMaxScore());
        }
        // Unlike plans, a missing rank gives null.
        assertNull(ranks.getRankData(13));

        // Age 0 and planning 0 are what make MainActivity show the age set-up first.
        UserData user = new UserDB(context).getUserData(1);
        assertEquals(1, user.getIdUsuario());
        assertEquals(0, user.getEdad());
        assertEquals(0, user.getIdPlanificacion());
    }

    @Test
    public void upgradeFromVersionOneRestoresSeededExerciseListsOfPlansSixToTwelveOnly() {
        PlanificationDB plans = new PlanificationDB(context);
        // Indexed by plan id; slots 0 to 5 stay unused.
        String[] seeded = new String[13];
        for (int id = 6; id <= 12; id++) {
            seeded[id] = plans.getPlanificationData(id).getEjercicios();
        }
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase(EnvironmentConstants.DB_PASS);
        ContentValues old = new ContentValues();
        old.put("ejercicios", "[1]");
        old.put("niveles", "[9]");
        // Mimics version-one data by overwriting plans 5 to 12 with one exercise at level 9.
        db.update("planificacion", old, "id_planificacion BETWEEN 5 AND 12", null);

        // Called directly on the open database to run the migration from 1 to 2 without reopening
        // it.
        helper.onUpgrade(db, 1, 2);

        // The upgrade restores the exercise lists of plans 6 to 12 only; their levels stay at the
        // overwritten [9], and plan 5 keeps [1].
        for (int id = 6; id <= 12; id++) {
            assertEquals("plan " + id, seeded[id], plans.getPlanificationData(id).getEjercicios());
            assertEquals("plan " + id, "[9]", plans.getPlanificationData(id).getNiveles());
        }
        assertEquals("[1]", plans.getPlanificationData(5).getEjercicios());
    }

    @Test
    public void nextSessionAndExecutionIdsAreMaxPlusOne() {
        SessionDB sessions = new SessionDB(context);
        // An empty table gives next id 1.
        assertEquals(1, sessions.getNextId());
        SessionData session = new SessionData();
        session.setIdSesion(99);
        // The id set on the object is not used: two inserts of the same object return 1 and then
        // 2.
        assertEquals(1, sessions.insert(session));
        assertEquals(2, sessions.insert(session));
        session.setIdSesion(1);
        assertTrue(sessions.check(session));
        sessions.delete(session);
        // Deleting id 1 leaves 2 as the largest id, so the next id is 3, and 1 is not reused.
        assertEquals(3, sessions.getNextId());

        SessionDetailDB details = new SessionDetailDB(context);
        assertEquals(1, details.getNextId());
        SessionDetailData first = detail(1, 1, 2, 100);
        // A score set before the insert is not kept; the stored value is computed from result 100
        // at level 2.
        first.setPuntuacionStimulus(999f);
        details.insert(first);
        // insert writes the allocated execution id back into the object when none was set, and
        // keeps 41 when it was.
        assertEquals(1, first.getIdEjecucion());
        SessionDetailData chosen = detail(1, 2, 1, 50);
        chosen.setIdEjecucion(41);
        details.insert(chosen);
        assertEquals(41, chosen.getIdEjecucion());
        // The next id follows the largest id, 41, not the count of rows.
        assertEquals(42, details.getNextId());

        // Read straight from the table to check the stored column, not a value computed on
        // reading.
        Cursor stored = DatabaseHelper.getInstance(context).getWritableDatabase(EnvironmentConstants.DB_PASS)
                .rawQuery("SELECT puntuacion_stimulus FROM detalle_sesion WHERE id_ejecucion = 1", null);
        assertTrue(stored.moveToFirst());
        assertEquals(Helpers.calculatePS(100, 2), stored.getFloat(0), 1e-4);
        stored.close();
    }

    @Test
    public void rankDetailPicksBestSessionTotalTodayInLastSevenDaysAndEver() {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // Today has two sessions, 100 plus 400 and 100 alone; the best today must be the larger
        // total, not their sum.
        int bestToday = storeSession(today, 100, 400);
        storeSession(today, 100);
        // The week's best is three days back and outside today; the all-time best is thirty days
        // back and outside the week.
        int bestWeek = storeSession(today.minusDays(3), 900, 900);
        int bestEver = storeSession(today.minusDays(30), 2500, 2500);

        RankDetailData rank = new SessionDetailDB(context).getRankDetailData();
        assertEquals(bestToday, rank.getMaxScoreToday());
        assertEquals(bestWeek, rank.getMaxScoreWeek());
        assertEquals(bestEver, rank.getMaxScoreGlobal());
        // Each window's best comes from a different session, so a mixed-up window cannot pass by
        // chance.
        assertTrue(bestToday < bestWeek && bestWeek < bestEver);
    }

    @Test
    public void scoresAreGroupedPerFunctionAndSession() {
        SessionDetailDB details = new SessionDetailDB(context);
        // With no rows this gives an empty list, not null.
        assertTrue(details.getFunctionsImprovement().isEmpty());
        // By the assertions below, exercises 1 to 3 belong to function 1, 4 and 5 to function 2,
        // and 6 to function 3.
        details.insert(detail(1, 3, 1, 25));
        details.insert(detail(1, 6, 1, 49));
        details.insert(detail(2, 1, 2, 100));
        details.insert(detail(2, 2, 3, 400));
        details.insert(detail(2, 4, 1, 900));
        details.insert(detail(3, 5, 1, 16));

        // One entry per function of session 2, with its execution count and mean score; function 1
        // averages its two executions.
        List<StimulusScoreState> current = details.getCurrentState(2);
        assertEquals(2, current.size());
        assertState(current.get(0), "1", 2, (ps(100, 2) + ps(400, 3)) / 2);
        assertState(current.get(1), "2", 1, ps(900, 1));

        // History of session 2 covers only the earlier session 1, one entry per function; session
        // 3 is left out.
        List<StimulusScoreState> history = details.getHistoryState(2);
        assertEquals(2, history.size());
        assertState(history.get(0), "1", 1, ps(25, 1));
        assertState(history.get(1), "3", 1, ps(49, 1));

        // One entry per execution of session 2, with function id, exercise name, level and score.
        List<StimulusScoreState> executions = details.getCurrentStateDetail(2);
        assertEquals(3, executions.size());
        assertExecution(executions.get(0), 1, "Calc1_Name", 2, ps(100, 2));
        assertExecution(executions.get(1), 1, "Calc2_Name", 3, ps(400, 3));
        assertExecution(executions.get(2), 2, "Memory1_Name", 1, ps(900, 1));

        // One list per function, each with one entry per session that ran it: function 1 in
        // sessions 1 and 2, function 2 in sessions 2 and 3, function 3 only in session 1.
        ArrayList<ArrayList<StimulusScoreState>> improvement = details.getFunctionsImprovement();
        assertEquals(3, improvement.size());
        assertEquals(2, improvement.get(0).size());
        assertState(improvement.get(0).get(0), "1", 1, ps(25, 1));
        assertState(improvement.get(0).get(1), "1", 2, (ps(100, 2) + ps(400, 3)) / 2);
        assertEquals(2, improvement.get(1).size());
        assertState(improvement.get(1).get(0), "2", 1, ps(900, 1));
        assertState(improvement.get(1).get(1), "2", 1, ps(16, 1));
        assertEquals(1, improvement.get(2).size());
        assertState(improvement.get(2).get(0), "3", 1, ps(49, 1));

        // A session with no rows, and history before the first session, give null, not empty
        // lists.
        assertNull(details.getCurrentState(9));
        assertNull(details.getCurrentStateDetail(9));
        assertNull(details.getHistoryState(1));
    }

    @Test
    public void adaptiveListsHaveFillerThenOneValuePerExerciseDefaultingToOne() {
        AdaptiveTrainingDB adaptive = new AdaptiveTrainingDB(context);
        // 85 entries: index 0 holds -1 as filler and each later index one exercise id's value,
        // which defaults to 1.
        int[] defaults = new int[85];
        Arrays.fill(defaults, 1);
        defaults[0] = -1;
        assertArrayEquals(defaults, adaptive.getAdaptiveLevelList(1));
        assertArrayEquals(defaults, adaptive.getAdaptiveTrendList(1));

        AdaptativeTrainingData row = adaptive(1, 7, 4, 2);
        // check matches on user and exercise, so the same exercise for user 2 is not found.
        assertFalse(adaptive.check(row));
        adaptive.insert(row);
        assertTrue(adaptive.check(row));
        assertFalse(adaptive.check(adaptive(2, 7, 4, 2)));
        adaptive.insert(adaptive(2, 9, 8, 5));
        // update replaces level and trend of user 1's exercise 7: 4 and 2 become 6 and 3.
        adaptive.update(adaptive(1, 7, 6, 3));

        int[] levels = defaults.clone();
        levels[7] = 6;
        assertArrayEquals(levels, adaptive.getAdaptiveLevelList(1));
        int[] trends = defaults.clone();
        trends[7] = 3;
        assertArrayEquals(trends, adaptive.getAdaptiveTrendList(1));
        // User 2's row stays separate and gives 8 at index 9.
        assertEquals(8, adaptive.getAdaptiveLevelList(2)[9]);
    }

    /**
     * Stores a session for user 1 on the given date at noon, with one level-1 detail per result as
     * exercises 1, 2 and so on, and returns the sum of their calculatePS scores truncated to int.
     */
    private int storeSession(LocalDate date, int... results) {
        SessionData session = new SessionData();
        session.setIdUsuario(1);
        session.setIdPlanificacion(1);
        // BASIC_ISO_DATE writes a LocalDate as eight digits of year, month and day.
        session.setFecha(date.format(DateTimeFormatter.BASIC_ISO_DATE) + "120000");
        // The returned row id becomes the session id of its details.
        int id = (int) new SessionDB(context).insert(session);
        SessionDetailDB details = new SessionDetailDB(context);
        double total = 0;
        for (int i = 0; i < results.length; i++) {
            details.insert(detail(id, i + 1, 1, results[i]));
            total += Helpers.calculatePS(results[i], 1);
        }
        return (int) total;
    }

    /**
     * Leaves execution id and score unset, so insert allocates the one and computes the other.
     */
    private static SessionDetailData detail(int session, int exercise, int level, int result) {
        SessionDetailData detail = new SessionDetailData();
        detail.setIdSesion(session);
        detail.setIdEjercicio(exercise);
        detail.setIdNivel(level);
        detail.setResultado(result);
        return detail;
    }

    private static AdaptativeTrainingData adaptive(int user, int exercise, int level, int trend) {
        AdaptativeTrainingData data = new AdaptativeTrainingData();
        data.setIdUsuario(user);
        data.setIdEjercicio(exercise);
        data.setNivelEjercicio(level);
        data.setTendencia(trend);
        return data;
    }

    /**
     * Expected scores use the same formula as the stored ones.
     */
    private static float ps(int result, int level) {
        return Helpers.calculatePS(result, level);
    }

    private static void assertPlan(PlanificationData plan, int id, String exercises, String levels) {
        assertEquals(id, plan.getIdPlanificacion());
        assertEquals(exercises, plan.getEjercicios());
        assertEquals(levels, plan.getNiveles());
    }

    private static void assertRank(RankData rank, int min, int max) {
        assertEquals(min, rank.getMinScore());
        assertEquals(max, rank.getMaxScore());
    }

    /**
     * Function states carry the function id as their name; the count must match exactly and the
     * score within 1e-3.
     */
    private static void assertState(StimulusScoreState state, String function, int count, float average) {
        assertEquals(function, state.getNombre());
        assertEquals(count, state.getNumEjecuciones(), 0);
        assertEquals(average, state.getPuntuacionStimulus(), 1e-3);
    }

    /**
     * Execution entries carry the exercise name as their name and the function id separately.
     */
    private static void assertExecution(StimulusScoreState state, int function, String exercise, int level, float score) {
        assertEquals(function, state.getFunctionId());
        assertEquals(exercise, state.getNombre());
        assertEquals(level, state.getLevel());
        assertEquals(score, state.getPuntuacionStimulus(), 1e-3);
    }
}

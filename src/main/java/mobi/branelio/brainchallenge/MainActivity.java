/*
 * Reads user 1 and shows either the age set-up (ConfigFragment) or the start screen. Once an age
 * group is set, each resume runs MainTask in the background to gather rank data, the start
 * button's text and the stimulus-score states of the last session, then shows or refreshes the
 * StartFragment tagged "start". The start button launches the user's planning through
 * Helpers.lanzarPlanificacion, resuming a paused session from its executed-test count. A
 * comparison connects the Play Games client on demand, submits the best score and gives
 * RankFragment the share of players beaten globally and in the age group. mUserData, lastSession
 * and mMainTaskResponse are filled by MainTask and read by the menu handlers, so those handlers
 * use whatever the last finished task left.
 */
package mobi.branelio.brainchallenge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;

import mobi.branelio.brainchallenge.db.RankDB;
import mobi.branelio.brainchallenge.db.SessionDB;
import mobi.branelio.brainchallenge.db.SessionDetailDB;
import mobi.branelio.brainchallenge.db.UserDB;
import mobi.branelio.brainchallenge.models.data.RankDetailData;
import mobi.branelio.brainchallenge.models.data.StimulusScoreState;
import mobi.branelio.brainchallenge.models.data.UserData;
import mobi.branelio.brainchallenge.models.responses.MainTaskResponse;
import mobi.branelio.brainchallenge.utils.Constants;
import mobi.branelio.brainchallenge.utils.Helpers;
import mobi.branelio.brainchallenge.utils.Utilities;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The program's start. Shows the age set-up while the user has no age group, then the start
 * screen, and hosts the rank, improvements, stimulus score and pro use screens above it.
 */
public class MainActivity extends AppCompatActivity implements
        StartFragment.OnFragmentInteractionListener,
        ConfigFragment.OnFragmentInteractionListener,
        RankFragment.OnFragmentInteractionListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Id of the usuario row that every read and write in this activity uses.
     */
    private static final int DEFAULT_USER = 1;
    // Primera planificación del test de nivel
    private static final int LEVEL_TEST_PLANNING = 20;
    /**
     * Tag under which onPostExecute adds the StartFragment and later finds it again, to refresh it
     * instead of replacing it.
     */
    private static final String START_FRAGMENT = "start";

    /**
     * Last task started; onDestroy cancels it if it has not finished.
     */
    private MainTask mainTask;
    /**
     * Result of the last finished MainTask; the improvements and stimulus-score menu items take
     * their states from it.
     */
    private MainTaskResponse mMainTaskResponse;
    /**
     * Re-read from UserDB in onCreate, onStartButtonPressed and each MainTask; onSaveButtonPressed
     * writes its age back.
     */
    private UserData mUserData;
    /**
     * Id of the newest session, set by MainTask as the next id minus one, or 0 with no sessions;
     * it keys the stimulus-score detail query.
     */
    private int lastSession;
    // Set while a comparison waits for the sign-in
    private boolean mCompareRequested = false;

    /**
     * Built in onCreate but connected only when a comparison is asked for, and disconnected in
     * every onStop.
     */
    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The SQLCipher native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // No connect() here: compareResults connects only when the user asks to compare.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        // Read at once on this thread so the age check below, and the one in onResume, has data
        // before any task runs.
        mUserData = new UserDB(this).getUserData(DEFAULT_USER);

        // Sin grupo de edad se muestra la configuración inicial
        if (savedInstanceState == null && mUserData.getEdad() == 0) {
            // Only on a first creation: after a re-creation the fragment manager restores the
            // shown screen, and adding again would stack a second ConfigFragment.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, ConfigFragment.newInstance(mUserData)).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The start screen is read again each time, e.g. after a session in the engine.
        if (mUserData.getEdad() != 0) {
            // With age 0 nothing runs here; onSaveButtonPressed starts the task once an age is
            // saved.
            runMainTask();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After a stop the client is disconnected, so a later comparison goes through the connect
        // path in compareResults again.
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no fragment
        // transaction is attempted on a destroyed activity.
        if (mainTask != null && mainTask.getStatus() != AsyncTask.Status.FINISHED)
            mainTask.cancel(true);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_rank:
                // Rank screen data: best totals from the session details, the current rank set to
                // the user's planning id, and the best rank derived from the all-time best score.
                SessionDetailDB sessionDetailDB = new SessionDetailDB(this);
                RankDetailData rankDetail = sessionDetailDB.getRankDetailData();
                rankDetail.setCurrentRank(mUserData.getIdPlanificacion());
                rankDetail.setMaxRank(Helpers.getInstance().calculateRank(this, rankDetail.getMaxScoreGlobal()));
                showFragment(RankFragment.newInstance(rankDetail));
                return true;
            case R.id.show_improvements:
                // Current and previous function states come from the last MainTask; the
                // per-function history comes fresh from SessionDetailDB.
                showFragment(ImprovementsFragment.newInstance(mMainTaskResponse.getStimulusScoreStates(),
                        mMainTaskResponse.getStimulusScorePrev(),
                        new SessionDetailDB(this).getFunctionsImprovement()));
                return true;
            case R.id.show_stimulus_score:
                // Per-execution rows of the newest session; SessionDetailDB returns null when that
                // session has no detail rows.
                ArrayList<StimulusScoreState> detail = new SessionDetailDB(this).getCurrentStateDetail(lastSession);
                // Before the first session there is no detail, and the screen opens empty.
                showFragment(StimulusScoreFragment.newInstance(mMainTaskResponse.getStimulusScoreStates(),
                        detail != null ? detail : new ArrayList<StimulusScoreState>()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showProUseFragment() {
        // Goes on the back stack like the menu screens, so back_to_main returns to the start
        // screen.
        showFragment(new ProUseFragment());
    }

    // The screens sit on the back stack above the start screen; back_to_main pops them.
    private void showFragment(Fragment fragment) {
        // replace, not add, so main_content holds only the pushed screen and getRankFragment can
        // find a RankFragment by container id.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment).addToBackStack(null).commit();
    }

    private void runMainTask() {
        // A new task each time, because an AsyncTask can execute only once; the thread pool
        // executor runs it without queuing behind tasks on the serial executor.
        mainTask = new MainTask();
        mainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Listeners of the fragments ------------------------------------------------

    @Override
    public void onSaveButtonPressed(UserData userData) {
        // The chosen age group is stored on this app's user.
        mUserData.setEdad(userData.getEdad());
        // Saved before the task runs, because MainTask re-reads the user from UserDB and would
        // otherwise see age 0 again.
        new UserDB(this).update(mUserData);
        // No fragment is tagged "start" yet, so onPostExecute replaces the ConfigFragment with the
        // start screen.
        runMainTask();
    }

    @Override
    public void onStartButtonPressed() {
        // MODE_MULTI_PROCESS makes the platform check the file on disk for changes, so values
        // written by other processes are read.
        SharedPreferences config = getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        UserDB userDB = new UserDB(this);
        // Re-read so the planning check uses the stored value, not the copy this activity loaded
        // earlier.
        mUserData = userDB.getUserData(DEFAULT_USER);

        // Before the level test the user has no planning yet: it starts with the first one of the test.
        if (config.getInt("config_state", 0) == 0 && mUserData.getIdPlanificacion() == 0) {
            // Example: config_state 0 and planning 0 store planning 20; a user with any planning,
            // or with config_state not 0, keeps the stored one.
            mUserData.setIdPlanificacion(LEVEL_TEST_PLANNING);
            userDB.update(mUserData);
        }

        // A paused session goes on after the tests it already executed.
        int executedTests = 0;
        if (config.getBoolean(Constants.SESSION_PAUSED, false)) {
            executedTests = config.getInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, 0);
            // Cleared before the launch, so the next MainTask shows the start text instead of the
            // resume text.
            config.edit().putBoolean(Constants.SESSION_PAUSED, false).apply();
        }

        // Without a paused session executedTests stays 0.
        Helpers.getInstance().lanzarPlanificacion(this, DEFAULT_USER, executedTests);
    }

    @Override
    public void compareResults() {
        if (mGoogleApiClient.isConnected()) {
            compareScores();
        } else {
            // Sign in first; onConnected compares.
            mCompareRequested = true;
            mGoogleApiClient.connect();
        }
    }

    // Play Games ----------------------------------------------------------------

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Only a pending comparison acts on connection; the flag is cleared first so a later
        // reconnect, such as after a suspension, does not compare again.
        if (mCompareRequested) {
            mCompareRequested = false;
            compareScores();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // mCompareRequested is left as it is, so a comparison still pending runs once onConnected
        // fires.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // The pending request is dropped, and if RankFragment is the shown screen its compare
        // button is restored.
        mCompareRequested = false;
        RankFragment rankFragment = getRankFragment();
        if (rankFragment != null) {
            rankFragment.reloadCompareButton();
        }
    }

    // Submits the best score, then reads the user's position on the global and age-group boards.
    private void compareScores() {
        // Best score stored by ResultActivity, 0 when none is stored.
        int maxScore = getSharedPreferences(ResultActivity.PREFS, Context.MODE_MULTI_PROCESS).getInt(ResultActivity.PREFS_MAX_SCORE, 0);
        Utilities.submitScores(mGoogleApiClient, getApplicationContext(), maxScore, mUserData.getEdad());

        // The age group indexes the leaderboard id array directly, so edad must lie within its
        // bounds; edad 2 picks the third entry.
        final String ageLeaderboard = getResources().getStringArray(R.array.age_based_leaderboards)[mUserData.getEdad()];
        // The age board is loaded inside the global board's callback, so both shares are ready
        // together when loadRankData is called; true asks Play Games to force a reload.
        Games.Leaderboards.loadLeaderboardMetadata(mGoogleApiClient, getString(R.string.leaderboard_global), true)
                .setResultCallback(new ResultCallback<Leaderboards.LeaderboardMetadataResult>() {
                    @Override
                    public void onResult(Leaderboards.LeaderboardMetadataResult general) {
                        final int generalShare = getShareBeaten(general);
                        Games.Leaderboards.loadLeaderboardMetadata(mGoogleApiClient, ageLeaderboard, true)
                                .setResultCallback(new ResultCallback<Leaderboards.LeaderboardMetadataResult>() {
                                    @Override
                                    public void onResult(Leaderboards.LeaderboardMetadataResult age) {
                                        // Looked up only when the answer arrives, since the user
                                        // may have left the rank screen; then the result is
                                        // dropped.
                                        RankFragment rankFragment = getRankFragment();
                                        if (rankFragment != null) {
                                            rankFragment.loadRankData(generalShare, getShareBeaten(age));
                                        }
                                    }
                                });
                    }
                });
    }

    // Share of the players on the board that the user beats, in per cent, from its all-time public variant.
    private int getShareBeaten(Leaderboards.LeaderboardMetadataResult result) {
        // Stays 0 on a failed load, an empty buffer, or a player with no rank on the all-time
        // public variant.
        int share = 0;
        LeaderboardBuffer leaderboards = result.getLeaderboards();
        if (result.getStatus().isSuccess() && leaderboards.getCount() > 0) {
            for (LeaderboardVariant variant : leaderboards.get(0).getVariants()) {
                if (variant.getTimeSpan() == LeaderboardVariant.TIME_SPAN_ALL_TIME
                        && variant.getCollection() == LeaderboardVariant.COLLECTION_PUBLIC
                        && variant.getPlayerRank() > 0) {
                    // Example: 200 scores and rank 50 give 100 * 150 / 200 = 75 per cent; rank 1
                    // of 1 gives 0. The arithmetic is in long and truncates.
                    share = (int) (100 * (variant.getNumScores() - variant.getPlayerRank()) / variant.getNumScores());
                }
            }
        }
        // Released on every path, success or not, since Play Games data buffers keep their data
        // until released.
        leaderboards.release();
        return share;
    }

    private RankFragment getRankFragment() {
        // Only the screen now in main_content counts; a RankFragment lower on the back stack is
        // not returned.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        return fragment instanceof RankFragment ? (RankFragment) fragment : null;
    }

    // MainTask ------------------------------------------------------------------

    // Task to get the user's rank, the start button's text and the current and previous state
    private class MainTask extends AsyncTask<Void, Void, MainTaskResponse> {

        @Override
        protected MainTaskResponse doInBackground(Void... voids) {
            MainTaskResponse result = new MainTaskResponse();

            // Re-read on the worker thread so changes stored since the last read, such as the
            // planning set before a session, are shown.
            mUserData = new UserDB(getApplicationContext()).getUserData(DEFAULT_USER);

            int nextSession = new SessionDB(getApplicationContext()).getNextId();
            // Example: next id 5 gives last session 4; next id 1, an empty table, gives 0.
            lastSession = (nextSession > 1) ? nextSession - 1 : 0;

            // Without rank data (no planning, or the level test) StartFragment offers the level test.
            result.setRankData(new RankDB(getApplicationContext()).getRankData(mUserData.getIdPlanificacion()));

            boolean paused = getSharedPreferences("config", Context.MODE_MULTI_PROCESS).getBoolean(Constants.SESSION_PAUSED, false);
            // A paused session shows the resume text; onStartButtonPressed clears the flag when it
            // resumes.
            result.setButtonText(getString(paused ? R.string.resume_session : R.string.start_session));

            SessionDetailDB sddbInstance = new SessionDetailDB(getApplicationContext());
            // Both lists can be null when no detail rows match, as before the first session.
            result.setStimulusScoreStates(sddbInstance.getCurrentState(lastSession));
            result.setStimulusScorePrev(sddbInstance.getHistoryState(lastSession));

            return result;
        }

        @Override
        protected void onPostExecute(MainTaskResponse result) {
            if (this.isCancelled()) {
                return;
            }
            mMainTaskResponse = result;

            // An existing start screen is refreshed in place; otherwise, on first show or after
            // ConfigFragment, it is put into main_content under the tag.
            StartFragment startFragment = (StartFragment) getSupportFragmentManager().findFragmentByTag(START_FRAGMENT);
            if (startFragment != null) {
                startFragment.setMainTaskData(result);
            } else {
                // Not added to the back stack: the start screen is the base the other screens
                // return to.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_content, StartFragment.newInstance(result.getRankData(),
                                result.getButtonText(), result.getStimulusScoreStates(),
                                result.getStimulusScorePrev()), START_FRAGMENT)
                        .commit();
            }
        }
    }
}

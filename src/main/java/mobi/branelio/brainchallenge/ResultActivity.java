package mobi.branelio.brainchallenge;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelEndEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.branelio.brainchallenge.db.AdaptiveTrainingDB;
import mobi.branelio.brainchallenge.db.PlanificationDB;
import mobi.branelio.brainchallenge.db.RankDB;
import mobi.branelio.brainchallenge.db.SessionDB;
import mobi.branelio.brainchallenge.db.SessionDetailDB;
import mobi.branelio.brainchallenge.db.UserDB;
import mobi.branelio.brainchallenge.models.data.AdaptativeTrainingData;
import mobi.branelio.brainchallenge.models.data.PlanificationData;
import mobi.branelio.brainchallenge.models.data.RankDetailData;
import mobi.branelio.brainchallenge.models.data.SessionDetailData;
import mobi.branelio.brainchallenge.models.data.StimulusScoreState;
import mobi.branelio.brainchallenge.models.data.UserData;
import mobi.branelio.brainchallenge.models.responses.MainTaskResponse;
import mobi.branelio.brainchallenge.utils.Constants;
import mobi.branelio.brainchallenge.utils.Helpers;
import mobi.branelio.brainchallenge.utils.Utilities;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Shows the result of the last session, derives the rank, drives the calibration states and the
 * adaptive levels, submits scores to Play Games, and keeps the best score and rank in local
 * preferences.
 */
public class ResultActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    // Flag to track whether sign-in error has been resolved.
    private boolean mResolvingConnectionFailure = false;
    // Automatically start the sign-in flow when the Activity starts
    private boolean mAutoStartSignInflow = false;
    // Set if the user has already clicked the sign-in button.
    private boolean mSignInClicked = false;

    boolean mExplicitSignOut = false;
    boolean mInSignInFlow = false;
    boolean mAutoSignIn = true;

    // PRIVATE CONSTANTS -----------------------------------------------------------------------------------------------------------------------------

    // Umbrales de puntuación usados durante el ajuste inicial
    private static final int RANK_LOW_SCORE = 60;
    private static final int RANK_MID_LOW_SCORE = 140;
    private static final int RANK_MID_HIGH_SCORE = 160;
    // Planificaciones asignadas según la puntuación obtenida en el ajuste
    private static final int DEFAULT_RANK_HIGH = 7;
    private static final int DEFAULT_RANK_MID_HIGH = 5;
    private static final int DEFAULT_RANK_MID_LOW = 3;
    private static final int DEFAULT_RANK_LOW = 1;
    private static final int DEFAULT_USER = 1;

    private static int RC_SIGN_IN = 9001;
    public static String PREFS="local_prefs";
    public static String PREFS_MAX_SCORE="max_score";
    public static String PREFS_MAX_RANK="max_rank";

    // PRIVATE VARIABLES -----------------------------------------------------------------------------------------------------------------------------

    private MainTask mainTask;
    private UserData mUserData;
    private int lastSession;
    // FOR CURRENT STATE
    private int mTotalScore;
    private RankDetailData mRankDetail;
    private ArrayList<StimulusScoreState> mCurrentState;
    private int mSessionTime;
    // FOR CURRENT STATE DETAIL
    private ArrayList<StimulusScoreState> mCurrentStateDetail;
    private ResultFragment resultFragment;
    private int mRank;
    /**
     * This is set in onPostExecute before any adaptive-level task starts, and that task reads it.
     */
    private boolean mustResetAT;

    GoogleApiClient mGoogleApiClient;

    //region METHODS & OVERRIDE FUNCTIONS -----------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The SQLCipher native libraries must be loaded before any database is opened, and
        // MainTask opens several just below.
        SQLiteDatabase.loadLibs(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // SRC_ATOP tints the revert icon with white for the toolbar.
            Drawable backImg = getResources().getDrawable(android.R.drawable.ic_menu_revert);
            backImg.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP));
            ab.setHomeAsUpIndicator(backImg);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled( true);

        mainTask = new MainTask();
        // Both this task and the adaptive-level task run on the thread pool rather than the
        // default serial executor.
        mainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Inicializamos los scores
        mTotalScore = -1;
        // -1 means the results are not ready yet. onConnected submits nothing until onPostExecute
        // has set a score, and onPostExecute submits itself if the client is already connected by
        // then.
        mRank = -1;

        // Initialize GoogleApiClient instance used to connect to the games service.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        rateApplication();
    }

    // Protected methods ---------------------------------------------------------

    @Override
    protected void onStart() {

        // The client connects only when auto sign-in is enabled and there is no sign-in flow in
        // progress and no explicit sign-out.
        if (!mInSignInFlow && !mExplicitSignOut && mGoogleApiClient != null && mAutoSignIn) {
            // auto sign in
            mGoogleApiClient.connect();
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    // Override methods ----------------------------------------------------------

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        if (mTotalScore >= 0)
        {
            Utilities.submitScores(mGoogleApiClient, getApplicationContext(), mTotalScore, mUserData.getEdad());
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        // After a suspension the client tries to connect again straight away.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // This request code is the one passed to resolveConnectionFailure. Both flags are reset so
        // a later failure can start another resolution.
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                // Bring up an error dialog to alert the user that sign-in
                // failed. The R.string.signin_failure should reference an error
                // string in your strings.xml file that tells the user they
                // could not be signed in, such as "Unable to sign in."
                BaseGameUtils.showActivityResultError(this,requestCode,resultCode, R.string.signin_failure);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // Prevents a second resolution from starting while one is already showing.
        if (mResolvingConnectionFailure) {
            // Already resolving
            return;
        }

        // If the sign in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInflow) {
            mAutoStartSignInflow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            // The R.string.signin_other_error value should reference a generic
            // error string in your strings.xml file, such as "There was
            // an issue with sign-in, please try again later."
            if (!BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, R.string.signin_other_error)) {
                // If no resolution could be started, the flag is cleared so later failures are
                // handled again.
                mResolvingConnectionFailure = false;
            }
        }
    }

    // Private methods -----------------------------------------------------------

    private void submitScores() {
        Games.Leaderboards.submitScore(mGoogleApiClient, getResources().getString(R.string.leaderboard_global), mTotalScore);

        String age_leaderboards[] = getResources().getStringArray(R.array.age_based_leaderboards);
        // getEdad() is used as an index, so it must lie within age_based_leaderboards.
        String id_age_board = age_leaderboards[mUserData.getEdad()];
        Games.Leaderboards.submitScore(mGoogleApiClient, id_age_board, mTotalScore);

    }

    private void submitAchievements() {

        // Comprobar si se han superado desafios y aumentar
        // el valor de los logros correspondientes (rangos superados).

        // Comprobar si se ha superado el rango maximo anterior
        SharedPreferences settings=getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
        int maxRank=settings.getInt(PREFS_MAX_RANK,0);
        if(mRank>maxRank){
            String rank_achievements[] = getResources().getStringArray(R.array.rank_achievements);

            // Every rank from the stored maximum plus one up to mRank is unlocked. Stored 2 with
            // mRank 5 unlocks indices 3, 4 and 5. mRank must be a valid index into
            // rank_achievements.
            for(int i=maxRank+1;i<=mRank;i++){
                Games.Achievements.unlock(mGoogleApiClient,rank_achievements[i]);
            }
        }
    }

    // OnClick -------------------------------------------------------------------

    public void onBackToMain(View view) {
        // Volver al MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP returns to an existing MainActivity and removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    //endregion

    //region CLASSES ----------------------------------------------------------------------------------------------------------------------------------

    // UpdateAdaptativeTrainingAndLauch Task -----------------------------------------------------------------------------------------------------------

    public class UpdateAdaptativeTrainingAndLauch extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... params) {
            boolean result;

            try {
                PlanificationDB planificationDB = new PlanificationDB(getApplicationContext());
                PlanificationData planification = planificationDB.getPlanificationData(mUserData.getIdPlanificacion());

                Gson gson = new Gson();
                int[] ejercicios = gson.fromJson(planification.getEjercicios(), int[].class);
                int[] niveles = gson.fromJson(planification.getNiveles(), int[].class);

                AdaptiveTrainingDB adaptativeTrainingDB = new AdaptiveTrainingDB(getApplicationContext());
                // The list is indexed by exercise id, so it must be longer than the largest id in
                // ejercicios. niveles must be at least as long as ejercicios.
                int adaptativeLevels[] = adaptativeTrainingDB.getAdaptiveLevelList(mUserData.getIdUsuario());

                // Recorrer las tareas de la planificacion
                for(int i=0; i<ejercicios.length;i++){
                    // Preparar datos
                    AdaptativeTrainingData atData = new AdaptativeTrainingData();
                    atData.setIdUsuario(mUserData.getIdUsuario());
                    atData.setIdEjercicio(ejercicios[i]);
                    if(mustResetAT) {
                        // El nivel ha de ser el de la planificación
                        atData.setNivelEjercicio(niveles[i]);
                    } else {
                        // Comparamos los nivel con los bajados de la bd y si es superior estableceremos este
                        // de lo contrario consevaremos el nivel adaptatito anterior
                        if (niveles[i] > adaptativeLevels[ejercicios[i]]) {
                            // El nivel es el de la planificación
                            atData.setNivelEjercicio(niveles[i]);
                        } else {
                            // El nivel es el adaptativo
                            atData.setNivelEjercicio(adaptativeLevels[ejercicios[i]]);
                        }
                    }

                    // Establecer la tendencia
                    atData.setTendencia(1);

                    // Compobar si existe el registro de los niveles adaptativos
                    if(adaptativeTrainingDB.check(atData)){
                        // Ya existe, hacemos un update
                        adaptativeTrainingDB.update(atData);
                    } else {
                        // No existía,hacemos un insert
                        adaptativeTrainingDB.insert(atData);
                    }
                }

                // params[0] decides whether a session is launched after the update. Rank changes
                // and the end of calibration pass false, so levels are only refreshed. The
                // continue dialog passes true. Any exception yields false and nothing is launched.
                result = params[0];

            }
            catch (Exception ex) {
                ex.printStackTrace();
                result = false;
            }
            return  result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Si ha ido bien se lanzara la siguiente planificacion
            if(result){
                Helpers.getInstance().lanzarPlanificacion(ResultActivity.this, mUserData.getIdUsuario(), 0);
            }
        }
    }

    //endregion

    // MainTask -----------------------------------------------------------------------------------------------------------------------------------------

    private class MainTask extends AsyncTask<Void, Void, MainTaskResponse> {

        //region OVERRIDES AsyncTask FUNCTIONS -------------------------------------------------------------------------------------------------------------

        // Task to get the user info, get Rank and generate the state detail
        @Override
        protected MainTaskResponse doInBackground(Void... voids) {

            MainTaskResponse result = new MainTaskResponse();

            // OBTENER EL USUARIO ACTIVO
            UserDB udbInstance = new UserDB(getApplicationContext());
            // Results are always read for user DEFAULT_USER.
            mUserData = udbInstance.getUserData(DEFAULT_USER);

            // OBTENER LA ULTIMA SESION Y LOS DATOS DE LA MISMA
            SessionDB sdbInstance = new SessionDB(getApplicationContext());
            // getNextId() minus one is the last session id. A result of 0 means there are no
            // sessions, which leaves mRankDetail and mCurrentStateDetail null and mSessionTime at
            // 0.
            lastSession = (sdbInstance.getNextId() > 1) ? sdbInstance.getNextId() - 1 : 0;
            if (lastSession > 0)
            {
                // OBTENER EL ESTADO ACTUAL
                SessionDetailDB sddbInstance = new SessionDetailDB(getApplicationContext());
                mRankDetail = sddbInstance.getRankDetailData();
                mRankDetail.setCurrentRank(mUserData.getIdPlanificacion());
                // Current rank comes from the user's planification id. Max rank is derived from
                // the best global score.
                mRankDetail.setMaxRank(Helpers.getInstance().calculateRank(getApplicationContext(), mRankDetail.getMaxScoreGlobal()));

                // OBTENER EL ESTADO ACTUAL DETALLADO
                mCurrentStateDetail = sddbInstance.getCurrentStateDetail(lastSession);

                // Obtener el tiempo de sesion
                SessionDetailData[] out = sddbInstance.getSessionDetails(lastSession);
                float timeTotal = 0;
                for (SessionDetailData s : out) {
                    timeTotal += s.getTiempoTotal();
                }

                // Seconds are summed before rounding, so 12.4 and 30.3 give 43.
                mSessionTime = Math.round(timeTotal);
            }

            // Recogemos el rank
            result.setRankData(new RankDB(getApplicationContext()).getRankData(mUserData.getIdPlanificacion()));

            return result;
        }

        // Task to create ResultFragment
        @Override
        protected void onPostExecute(MainTaskResponse result) {

            // A task cancelled by back or by onDestroy shows no dialog or fragment and writes no
            // state.
            if (result != null && !this.isCancelled()) {

                // CALCULAR EL RANK ACTUAL Y GENERAR EL FRAGMENT CORRESPONDIENTE
                int newRank;
                float puntuacion = 0;
                // Calcular la puntuación total
                if(mCurrentStateDetail != null && mCurrentStateDetail.size() > 0) {
                    for (StimulusScoreState sss : mCurrentStateDetail) {
                        puntuacion = puntuacion + sss.getPuntuacionStimulus();
                    }
                }
                // Rounding happens after the sum, but the calibration thresholds below compare the
                // unrounded puntuacion. For example, 59.6 is below RANK_LOW_SCORE while
                // mTotalScore shows 60.
                mTotalScore = Math.round(puntuacion);

                boolean mostrarContinuar = false;
                boolean mostrarFinAjuste = false;

                // Obtener las preferenecias compartidad para la configuración de la app
                SharedPreferences sp = getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
                // config_state is 0 for the first calibration stage, 1 for the second and 3 for
                // normal use. A missing key reads as 0. Any value other than 0 or 3 takes the
                // second-stage branch.
                int appState = sp.getInt("config_state",0);

                // Acceder a la planificación del usuario
                UserDB user = new UserDB(getApplicationContext());

                // Comprobamos el estado
                if(appState==3){
                    // Modo normal de la aplicación. Ejecutar logica normal

                    mustResetAT = false;

                    int rankAct = result.getRankData().getIdRank();
                    newRank = Helpers.getInstance().calculateRank(getApplicationContext(),mTotalScore);

                    logLevelEnd(rankAct,mTotalScore);

                    mRank = newRank;

                    // The rank id is stored directly as the planification id. The adaptive levels
                    // are refreshed without starting a session.
                    if(rankAct != newRank)
                    {
                        // Se ha cambiado el rango
                        mUserData.setIdPlanificacion(newRank);
                        user.update(mUserData);

                        // Actualizar el ajuste adaptativo
                        // Comparamos los niveles adaptativos con la planificación
                        // y lanzamos al final.
                        UpdateAdaptativeTrainingAndLauch UATLT = new UpdateAdaptativeTrainingAndLauch();
                        UATLT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
                    }

                } else {
                    // Aplicación en modo configuración
                    // en funcion del estado ejecutar logica
                    if(appState==0){
                        // In the first stage a score under 60 ends calibration on planification 1.
                        // Otherwise planification 21 is stored, the state moves to 1 and the
                        // continue dialog is shown. mustResetAT is true in both stages, so the
                        // adaptive task uses the planned levels.
                        mustResetAT = true;

                        if(puntuacion<RANK_LOW_SCORE){
                            // Ha perdido
                            sp.edit().putInt("config_state",3).apply();
                            // Cargamos la planificación del Rango 1
                            mUserData.setIdPlanificacion(DEFAULT_RANK_LOW);
                            user.update(mUserData);
                            mostrarFinAjuste = true;

                        } else {
                            // Ha superado el rango, preparamos un estado mitoco
                            // Ponemos el estado mitoco y mostramos dialogo
                            sp.edit().putInt("config_state",1).apply();
                            // Cargamos la planificación correspondiente del estado mito
                            mUserData.setIdPlanificacion(21);
                            user.update(mUserData);
                            mostrarContinuar = true;
                        }

                    } else {
                        mustResetAT = true;

                        // The second calibration stage always ends calibration. Below 140 it gives
                        // planification 3, below 160 it gives 5, otherwise 7. A score of 150 gives
                        // 5.
                        sp.edit().putInt("config_state",3).apply(); // 3 = Modo normal, en cualquier dirección

                        if(puntuacion<RANK_MID_LOW_SCORE){
                            // Rango 1
                            mUserData.setIdPlanificacion(DEFAULT_RANK_MID_LOW);
                        } else if (puntuacion<RANK_MID_HIGH_SCORE) {
                            // Rango 2
                            mUserData.setIdPlanificacion(DEFAULT_RANK_MID_HIGH);
                        } else {
                            // Rango 3
                            mUserData.setIdPlanificacion(DEFAULT_RANK_HIGH);
                        }

                        user.update(mUserData);

                        // Actualizar el ajuste adaptativo
                        // Comparamos los niveles adaptativos con la planificación
                        // y lanzamos al final.
                        UpdateAdaptativeTrainingAndLauch UATLT = new UpdateAdaptativeTrainingAndLauch();
                        UATLT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);

                        mostrarFinAjuste = true;
                    }
                }

                if(mostrarFinAjuste){
                    showConfigEndedDialog();

                } else if(mostrarContinuar){
                    showConfigContinueDialog();

                } else {
                    // Mostrar directamente el fragment de resultados (configuración de la app finalizado o no necesario)
                    if (resultFragment == null)
                    {
                        SharedPreferences settings=getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
                        int maxscore=settings.getInt(PREFS_MAX_SCORE,0);
                        int maxrank=settings.getInt(PREFS_MAX_RANK,0);

                        boolean newmaxscore=false;
                        boolean newmaxrank=false;

                        if(mTotalScore>maxscore){
                            newmaxscore=true;
                        }

                        if(mRank>maxrank){
                            newmaxrank=true;
                        }

                        resultFragment = ResultFragment.newInstance(mRankDetail, mCurrentStateDetail, mSessionTime,newmaxscore,newmaxrank);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            resultFragment.setEnterTransition(new Slide(Gravity.LEFT));
                            resultFragment.setExitTransition(new Slide(Gravity.LEFT));
                        }
                    }

                    getSupportFragmentManager().beginTransaction().add(R.id.act_results_content_main, resultFragment).commit();
                }

                // Enviar la puntuación y los logros a Google Play
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
                {
                    Utilities.submitScores(mGoogleApiClient, getApplicationContext(), mTotalScore,mUserData.getEdad());
                    Utilities.submitAchievements(mGoogleApiClient, getApplicationContext(), mRank);
                }

                // Almacenar el max score en las shared preferences
                SharedPreferences settings=getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
                int maxscore=settings.getInt(PREFS_MAX_SCORE,0);
                int maxrank=settings.getInt(PREFS_MAX_RANK,0);
                if(mTotalScore>maxscore){
                    settings.edit().putInt(PREFS_MAX_SCORE,mTotalScore).apply();
                }
                if(mRank>maxrank){
                    settings.edit().putInt(PREFS_MAX_RANK,mRank).apply();
                }


            }
        }

        //endregion

    }

    private void showConfigEndedDialog(){

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_eval_end, true)
                .show();

        // However the dialog is closed, the user goes back to MainActivity and this activity
        // finishes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        ImageView vRank = (ImageView) dialog.findViewById(R.id.start_rank);

        // The drawable name is built from the planification id, so planification 5 shows rank_5.
        // When there is no user data, rank_1 is used.
        String rank_text = "rank_1";
        if(mUserData != null){
            rank_text = "rank_" + String.valueOf(mUserData.getIdPlanificacion());
        }

        int rank = getResources().getIdentifier(rank_text, "drawable", getPackageName());
        vRank.setImageResource(rank);
    }

    private void showConfigContinueDialog(){

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_eval_continue, true)
                .show();
        // Neither back nor an outside touch closes this dialog, so the only way on is the button,
        // which starts the next session.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button btnContinue = (Button) dialog.findViewById(R.id.button_start);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                UpdateAdaptativeTrainingAndLauch UATLT = new UpdateAdaptativeTrainingAndLauch();
                UATLT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
            }
        });
    }

    private void logLevelEnd(int originRank, int newScore) {
        // Registrar evento de fin del nivel
        Answers.getInstance().logLevelEnd(new LevelEndEvent()
                .putLevelName("Rank " + String.valueOf(originRank))
                .putScore(newScore));
    }

    @Override
    public void onBackPressed() {
        // Cancelling stops onPostExecute from acting. MainActivity is started, but this activity
        // is not finished here.
        if (mainTask != null) { mainTask.cancel(true); }
        startActivity(new Intent(this, MainActivity.class));
    }

    //Mirar si mostramos ó no el dialogo para valorar la aplicación

    public void rateApplication(){

        final  SharedPreferences prefs = getSharedPreferences("config", Context.MODE_MULTI_PROCESS); //obtenemos el objeto SharedPreferences para guardar datos

        long launch_count = prefs.getLong("launch_count", 0); //obtenemos el valor guardado del contador de ejecuciones

        //Comprobamos si ya se ha valorado la aplicación

        boolean clicked_rate=prefs.getBoolean("dontshowagain", false);

        if(!clicked_rate) // si todavia no se ha calificado
        {

            final SharedPreferences.Editor editor = prefs.edit(); //obtenemos el editor para la posterior modificación

            launch_count++; //incrementamos el valor 1
            editor.putLong("launch_count", launch_count); //guardamos valor actualizado


            // The rate dialog appears from the third counted results screen on. A stored count of
            // 2 becomes 3 and shows it. The count only grows while dontshowagain is false.
            if( launch_count >= Constants.LAUNCHES_UNTIL_RATE_PROMPT) //Si ya se ha ejectado 3 ó mas veces la aplicación mostramos el dialogo para calificar.
            {
                showRateDialog(editor);
            }

            // This stores the new count. The dialog buttons reuse the same editor and commit their
            // own changes later.
            editor.apply();
        }
    }

    private void showRateDialog(final SharedPreferences.Editor editor){

        //Mostramos dialogo para calificar la aplicación
        final Dialog dialog = new MaterialDialog.Builder(ResultActivity.this)
                .customView(R.layout.dialog_rate_app, true)
                .show();


        //Referenciamos los boton del dialogo para definir las operaciones
        Button btnRate = (Button) dialog.findViewById(R.id.button_rate);
        Button btnCancel = (Button) dialog.findViewById(R.id.button_not_rate);

        //En caso de que el usuario quiera calificar la aplicación
        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Once set, rateApplication skips both the counter and the dialog from then on.
                editor.putBoolean("dontshowagain",true); //ponemos un flag en el sharedPreferences que que la aplicación ya a sido calificada
                editor.commit();
                dialog.dismiss(); //cerramos dialogo
                launchMarket(); //lanzamos el Marker google play con la aplicación
                }
        });

        //En caso de no que el usuario no quiera calificar la aplicación
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); //cerramos dialogo
                // Declining resets the count, so the dialog appears again after three more results
                // screens.
                editor.putLong("launch_count", 0); // Seteamos el contador de ejecuciones al valor cero
                editor.putLong("date_prev_launch", 0); // reiniciamos la fecha de la última ejecución
                editor.commit();
            }
        });
    }

    private void launchMarket() {
        // The market scheme is handled by the store app. Where none exists, the exception below
        // shows a toast instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // Mensaje no se puede acceder al Market.
            Toast.makeText(this, "no se ha podido acceder al market", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {

        // An unfinished task is cancelled so its onPostExecute does nothing on a destroyed
        // activity.
        if (mainTask != null && mainTask.getStatus() != AsyncTask.Status.FINISHED)
            mainTask.cancel(true);

        super.onDestroy();
    }

}

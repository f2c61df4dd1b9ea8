/*
 * Handles broadcasts from the exercise engine and keeps the app's database and the "config"
 * preferences in step with it. An END_TEST callback reads the engine's JSON results from the
 * Cocos2dX preferences. On the first exercise it opens a session, otherwise it reuses the newest
 * one, and then it saves the adaptive level and an exercise detail row. END_PLANNING checks the
 * user's planning id against a stored exercise counter to decide whether the run is over and the
 * result screen should open. PAUSE_SESSION sets a paused flag.
 */
package mobi.branelio.brainchallenge.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import mobi.branelio.brainchallenge.ResultActivity;
import mobi.branelio.brainchallenge.db.AdaptiveTrainingDB;
import mobi.branelio.brainchallenge.db.SessionDB;
import mobi.branelio.brainchallenge.db.SessionDetailDB;
import mobi.branelio.brainchallenge.db.UserDB;
import mobi.branelio.brainchallenge.models.StimulusInteractiveResponse;
import mobi.branelio.brainchallenge.models.data.AdaptativeTrainingData;
import mobi.branelio.brainchallenge.models.data.SessionData;
import mobi.branelio.brainchallenge.models.data.SessionDetailData;
import mobi.branelio.brainchallenge.utils.Constants;
import mobi.branelio.brainchallenge.utils.DateUtils;
import mobi.branelio.types.CallbackTypes;

public class StimulusInteractiveBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "StimulusReceiver";
    private static final int DEFAULT_USER = 1;
    /**
     * Row id of the current session, which links the session insert to the detail rows of later
     * exercises. It is static so it outlives one receiver instance, but it starts again at 0 when
     * the process restarts.
     */
    private static int sessionID = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any failure here is caught and only printed, so the broadcast is dropped with no further
        // effect. That includes a null action or a missing TYPE_CALLBACK extra, which throw a
        // NullPointerException.
        try {
            if (intent.getAction().equals("mobi.branelio.stimulus.receivers.StimulusInteractiveBroadcastReceiver")) {
                if (intent.getStringExtra("TYPE_CALLBACK").equals(CallbackTypes.END_TEST.name())) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS);
                    // MODE_MULTI_PROCESS makes the preferences reload values that another process
                    // wrote. A missing key gives an empty string.
                    String stimulusResponse = sharedPreferences.getString("PlanningResults", "");

                    StimulusInteractiveResponse stimulusResponseDTO = generateResponseDTO(stimulusResponse);
                    // A null result means nothing was parsed. It skips every database write and
                    // the counter update.
                    if (stimulusResponseDTO != null) {
                        // When userID is 0, all database writes are skipped, but the counter below
                        // is still stored.
                        if (stimulusResponseDTO.getUserID() != 0) {
                            // Exercise number 1 starts a new session row, and later exercises
                            // attach to the newest session. sessionID must be set before
                            // insertExerciseSessionDBData runs, because that method copies it into
                            // the detail row.
                            if (stimulusResponseDTO.getNumExercise() == 1) {
                                sessionID = insertSessionDBData(context, stimulusResponseDTO);
                                Log.i("Stimulus Trainer", "Insert Session");
                            } else {
                                sessionID = getLastSession(context);
                            }

                            // Both return values are ignored. An adaptive-training failure is only
                            // logged, and the detail insert still runs.
                            insertAdaptiveTrainingDBData(context, stimulusResponseDTO);
                            insertExerciseSessionDBData(context, stimulusResponseDTO);
                            Log.i("Stimulus Trainer", "End Exercise");
                        }

                        SharedPreferences config = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor = config.edit();
                        // Overwrites the executed count with the engine's exercise number. This
                        // replaces any value that END_PLANNING added earlier.
                        editor.putInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, stimulusResponseDTO.getNumExercise());
                        editor.apply();
                    }
                } else if (intent.getStringExtra("TYPE_CALLBACK").equals(CallbackTypes.END_PLANNING.name())) {
                    Log.i("Stimulus Trainer", "End Planning");

                    // When the run is complete, the result screen opens and the counter goes back
                    // to 0. Otherwise the counter goes up by one.
                    if (isLastExercise(context)) {
                        try {
                            Intent mIntent = new Intent(context, ResultActivity.class);
                            // Needed because the receiver's context is not an Activity.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                        } catch (Exception e1) {
                            // A failed start is only printed, and the counter reset below still
                            // happens.
                            System.out.println(" " + e1.getMessage());
                        }

                        SharedPreferences config = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor = config.edit();
                        editor.putInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, 0);
                        editor.apply();

                    } else {
                        SharedPreferences config = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
                        int numTestExecuted = config.getInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, 0);

                        SharedPreferences.Editor editor = config.edit();
                        editor.putInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, numTestExecuted + 1);
                        editor.apply();
                    }
                } else if (intent.getStringExtra("TYPE_CALLBACK").equals(CallbackTypes.PAUSE_SESSION.name())) {
                    SharedPreferences config = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = config.edit();
                    // Only sets the flag; this receiver never clears it.
                    editor.putBoolean(Constants.SESSION_PAUSED, true);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Transform the json string to object
    private StimulusInteractiveResponse generateResponseDTO(String stimulusResponse) {
        // Gson maps the JSON fields onto the response object. Malformed JSON throws, and onReceive
        // catches that.
        return new Gson().fromJson(stimulusResponse, StimulusInteractiveResponse.class);
    }

    //Create the session for an user
    private int insertSessionDBData(final Context context, StimulusInteractiveResponse stimulusResponseDTO) {
        SessionData sessionData = new SessionData();
        sessionData.setIdSesion(0);
        sessionData.setFecha(DateUtils.getISODatetime());
        sessionData.setIdPlanificacion(stimulusResponseDTO.getPlanningID());
        sessionData.setIdUsuario(stimulusResponseDTO.getUserID());

        //Save the session data in the database
        SessionDB sessionDB = new SessionDB(context);
        // The long row id from the insert is narrowed to int and becomes sessionID.
        return (int) sessionDB.insert(sessionData);
    }

    //Get the last session for an user
    private int getLastSession(final Context context) {
        int id = 0;
        //Get the last session in the database
        SessionDB sessionDB = new SessionDB(context);
        // Takes the newest session to be the one just below the next id, so a next id of 15 gives
        // session 14. A next id of 0 or less gives 0.
        int idSession = sessionDB.getNextId();
        if (idSession > 0)
            id = idSession - 1;
        return id;
    }

    //Create the session details for an user
    private boolean insertExerciseSessionDBData(final Context context, StimulusInteractiveResponse stimulusResponseDTO) {
        boolean res = false;

        SessionDetailData sessionDetailData = new SessionDetailData();
        sessionDetailData.setIdEjecucion(0);
        // Reads the static sessionID, so onReceive must have set it for this broadcast first.
        sessionDetailData.setIdSesion(sessionID);
        sessionDetailData.setIdEjercicio(stimulusResponseDTO.getExerciseID()); //testID
        sessionDetailData.setIdNivel(stimulusResponseDTO.getExerciseLevel()); //testLevel
        sessionDetailData.setResultado(stimulusResponseDTO.getResult()); //score
        sessionDetailData.setTiempoEjecucion(stimulusResponseDTO.getExercutionTime()); //runningTime
        sessionDetailData.setTiempoTotal(stimulusResponseDTO.getTotalTime()); //totalTime
        sessionDetailData.setAciertos(stimulusResponseDTO.getHits()); //hits
        sessionDetailData.setAciertosRaw(stimulusResponseDTO.getRawHits()); //rawHits
        sessionDetailData.setFallosCometidos(stimulusResponseDTO.getFails()); //fails
        sessionDetailData.setFallosCometidosRaw(stimulusResponseDTO.getRawFails()); //rawFails
        sessionDetailData.setFallosPorOmision(stimulusResponseDTO.getOmissionFails()); //omissionFails
        sessionDetailData.setFallosPorOmisionRaw(stimulusResponseDTO.getRawOmissionFails()); //rawOmissionFails
        sessionDetailData.setTiempoMedioRespuesta(stimulusResponseDTO.getAverageReactionTime()); //reactionTime
        sessionDetailData.setEventos(stimulusResponseDTO.getEventsArray()); //events
        sessionDetailData.setTiempo(stimulusResponseDTO.getTimeArray());   //time

        SessionDetailDB sessionDetailDB = new SessionDetailDB(context);
        long resSession = sessionDetailDB.insert(sessionDetailData);

        // Only -1 counts as failure; any other row id counts as success.
        if (resSession != -1)
            res = true;

        return res;
    }

    //Save the adaptive training level and trend for an user and exercise
    private boolean insertAdaptiveTrainingDBData(final Context context, StimulusInteractiveResponse stimulusResponseDTO) {
        boolean res = true;

        AdaptativeTrainingData adaptativeTrainingData = new AdaptativeTrainingData();
        adaptativeTrainingData.setIdUsuario(stimulusResponseDTO.getUserID());

        adaptativeTrainingData.setIdEjercicio(stimulusResponseDTO.getExerciseID()); //testID
        // Level and trend come from engine keys built from the exercise id; for exercise 7 the
        // keys are adaptativeLevel7 and adaptativeTrend7. Both default to 1 when the key is
        // absent.
        int testLevel = context.getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).getInt("adaptativeLevel" + String.valueOf(adaptativeTrainingData.getIdEjercicio()), 1);
        int testTrend = context.getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).getInt("adaptativeTrend" + String.valueOf(adaptativeTrainingData.getIdEjercicio()), 1);
        adaptativeTrainingData.setNivelEjercicio(testLevel); //testLevel
        adaptativeTrainingData.setTendencia(testTrend); //testTrend

        //Save the adaptative training data in the database
        AdaptiveTrainingDB adaptiveTrainingDB = new AdaptiveTrainingDB(context);

        try {
            // If check finds an existing record it is updated, otherwise a new one is inserted.
            // Any exception is logged and makes the result false.
            if (adaptiveTrainingDB.check(adaptativeTrainingData)) {
                adaptiveTrainingDB.update(adaptativeTrainingData);
            } else {
                adaptiveTrainingDB.insert(adaptativeTrainingData);
            }
        } catch (Exception e) {
            res = false;
            Log.e("BroadcastReceiver ", "Error: " + e.getMessage());
        }

        return res;
    }

    //Check if the session currently running is complete
    private boolean isLastExercise(Context context) {
        boolean isLast = false;

        UserDB userDB = new UserDB(context);
        // Uses user 1's planning id as the rank. A missing user throws here, and onReceive catches
        // it.
        int curRank = userDB.getUserData(DEFAULT_USER).getIdPlanificacion();
        // For ranks other than 20 and 21, the run is planned as curRank + 8 exercises.
        int totalTests = curRank + 8;

        SharedPreferences config = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        int numTestExecuted = config.getInt(Constants.NUM_TEST_EXECUTED_IN_SESSION, 0);

        Log.d(TAG, "curRank ->" + curRank);
        Log.d(TAG, "totalTests ->" + totalTests);
        Log.d(TAG, "numTestExecuted ->" + numTestExecuted);

        // Because && binds tighter than ||, there are two separate cases. Ranks 20 and 21 end once
        // at least 4 exercises have run. Any other rank ends at totalTests - 1; for example, rank
        // 3 gives totalTests 11 and ends at a count of 10 or more.
        if ((curRank == 20 || curRank == 21) && numTestExecuted >= 4 || (curRank != 20 && curRank != 21) && numTestExecuted >= totalTests - 1)
            isLast = true;

        return isLast;
    }

}

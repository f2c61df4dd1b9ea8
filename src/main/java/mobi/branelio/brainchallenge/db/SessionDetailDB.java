/*
 * Stores and reads per-exercise result rows of the "detalle_sesion" table in a SQLCipher database
 * through one shared handle that the class never closes. insert and update derive the stored
 * "puntuacion_stimulus" score from the row's result and level with Helpers.calculatePS, and every
 * aggregate query here reads that stored score rather than recomputing it. Rows are keyed by
 * "id_ejecucion", which insert fills from getNextId when the caller left it at 0. The read methods
 * join "ejercicio" to group scores by function, or join "sesion" to rank whole-session totals by
 * date. Query failures are logged and the method returns whatever it had built so far.
 */
package mobi.branelio.brainchallenge.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.brainchallenge.models.data.RankDetailData;
import mobi.branelio.brainchallenge.models.data.SessionDetailData;
import mobi.branelio.brainchallenge.models.data.StimulusScoreState;
import mobi.branelio.brainchallenge.utils.DateUtils;
import mobi.branelio.brainchallenge.utils.Helpers;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SessionDetailDB {
	/**
	 * Every query and write in this class targets this table; getCurrentState, getHistoryState and
	 * the other raw SQL strings repeat the same name literally.
	 */
	private static final String TABLE = "detalle_sesion";
	/**
	 * Used by update and delete, so both match on the execution id only, never on session or
	 * exercise.
	 */
	private static final String WHERE_CLAUSE = "id_ejecucion=? ";
	private final SQLiteDatabase db;

	/**
	 * Constructor
	 *
	 * @param context
	 *            the current context
	 */
	public SessionDetailDB(Context context) {
		// The helper is a shared instance, and the password constant unlocks the encrypted file; a
		// wrong value makes the open fail here rather than on a later query.
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		db = dbHelper.getWritableDatabase(EnvironmentConstants.DB_PASS);
	}

	/**
	 * Constructor
	 *
	 * @param db
	 *            the current database
	 */
	public SessionDetailDB(SQLiteDatabase db) {
		// The handle is used as given: this object neither opens nor closes it.
		this.db = db;
	}


	/**
	 * Get the next _id value for a new register
	 *
	 * @return the maximum _id value
	 */
	@SuppressWarnings("deprecation")
	public int getNextId() {
		// Stays -1 if the query throws, so callers such as insert can end up writing -1 as the id.
		int maxValue = -1;
		try {
			// SQLite computes the next id itself: on an empty table MAX is NULL, COALESCE turns it
			// into 0 and the result is 1; with a highest id of 41 it returns 42.
			String[] project = {"COALESCE(MAX(id_ejecucion),0)+1"};
			Cursor cursor = db.query(TABLE, project, null, null, null, null, null);

			if (cursor.moveToFirst()) {
				maxValue = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("getNextId ", "Error: " + e.getMessage());
		}
		return maxValue;
	}

	/**
	 * Insert a new sesion detail entry in the database
	 *
	 * @param item
	 *            a sesion detail data object to insert
	 * @return the new _id if it was created, or -1 if it failed
	 */
	public long insert(SessionDetailData item) {
		ContentValues values;
		values = new ContentValues();
		// Only a zero id is replaced; any other value, including a negative one, is inserted as
		// is.
		if(item.getIdEjecucion() == 0) {
			item.setIdEjecucion(getNextId());
		}
		values.put("id_ejecucion", item.getIdEjecucion());
		values.put("id_sesion", item.getIdSesion());
		values.put("id_ejercicio", item.getIdEjercicio());
		values.put("tiempo_autoadministrado", item.getTiempoAutoadministrado());
		values.put("id_nivel", item.getIdNivel());
		values.put("resultado", item.getResultado());
		values.put("tiempo_ejecucion", item.getTiempoEjecucion());
		values.put("tiempo_total", item.getTiempoTotal());
		values.put("aciertos", item.getAciertos());
		values.put("aciertos_raw", item.getAciertosRaw());
		values.put("fallos_cometidos", item.getFallosCometidos());
		values.put("fallos_cometidos_raw", item.getFallosCometidosRaw());
		values.put("fallos_por_omision", item.getFallosPorOmision());
		values.put("fallos_por_omision_raw", item.getFallosPorOmisionRaw());
		values.put("tiempo_medio_respuesta", item.getTiempoMedioRespuesta());
		values.put("eventos", item.getEventos());
		values.put("tiempo", item.getTiempo());
		// The score is never taken from the item; it is recomputed from result and level so the
		// aggregates in this class always match those two columns.
		values.put("puntuacion_stimulus", Helpers.calculatePS(item.getResultado(), item.getIdNivel()));
		// Returns the new row id, or -1 when the insert fails, for example on a clash with an
		// existing id.
		return db.insert(TABLE, null, values);
	}

	/**
	 * Update a sesion detail entry values in the database
	 *
	 * @param item
	 *            the SessionDetailData object which needs to be updated
	 *
	 */
	public void update(SessionDetailData item) {
		ContentValues values;

		values = new ContentValues();
		// Session, exercise and level are not written here, so an update cannot move a row to
		// another session or exercise.
		values.put("tiempo_autoadministrado", item.getTiempoAutoadministrado());
		values.put("resultado", item.getResultado());
		values.put("tiempo_ejecucion", item.getTiempoEjecucion());
		values.put("tiempo_total", item.getTiempoTotal());
		values.put("aciertos", item.getAciertos());
		values.put("aciertos_raw", item.getAciertosRaw());
		values.put("fallos_cometidos", item.getFallosCometidos());
		values.put("fallos_cometidos_raw", item.getFallosCometidosRaw());
		values.put("fallos_por_omision", item.getFallosPorOmision());
		values.put("fallos_por_omision_raw", item.getFallosPorOmisionRaw());
		values.put("tiempo_medio_respuesta", item.getTiempoMedioRespuesta());
		values.put("eventos", item.getEventos());
		values.put("tiempo", item.getTiempo());
		// Uses the item's level even though that column is not updated, so the item must carry the
		// same level as the stored row or the score will not match it.
		values.put("puntuacion_stimulus", Helpers.calculatePS(item.getResultado(), item.getIdNivel()));

		// Matches by execution id; if no row has that id the update changes nothing and reports
		// nothing.
		String[] whereArgs = {String.valueOf(item.getIdEjecucion())};
		db.update(TABLE, values, WHERE_CLAUSE, whereArgs);
	}

	/**
	 * Delete a sesion detail entry from the database
	 *
	 * @param item
	 *            the SessionDetailData object which needs to be deleted
	 */
	public void delete(SessionDetailData item) {
		// Only the execution id of the item matters; its other fields are ignored.
		String[] whereArgs = {String.valueOf(item.getIdEjecucion())};
		db.delete(TABLE, WHERE_CLAUSE, whereArgs);
	}

	/**
	 * Get all the session detail entries of a session in the database
	 *
	 * @return array SessionDetailData[] with data rows
	 */
	public SessionDetailData[] getSessionDetails(int idsession) {
		// Stays null both when the session has no rows and when the query throws, so callers must
		// null-check rather than test for length 0.
		SessionDetailData [] sessiondetails = null;
		Cursor cursor = null;
		try {
			/*
			 * Get all the sesion detail data rows and assign desired
			 * values to result fields
			 */
			String[] project = {"id_ejecucion", "id_sesion", "id_ejercicio", "id_nivel", "resultado", "tiempo_ejecucion", "tiempo_total", "aciertos", "aciertos_raw", "fallos_cometidos", "fallos_cometidos_raw", "fallos_por_omision", "fallos_por_omision_raw", "tiempo_medio_respuesta", "eventos", "tiempo", "tiempo_autoadministrado"};
			String[] whereArgs = {String.valueOf(idsession)};
			// Rows come back in no set order, since the query has no ORDER BY.
			cursor = db.query(TABLE, project, "id_sesion = ?", whereArgs, null, null, null);
			if(cursor.moveToFirst()){
				// The array is sized from the cursor count so each row fills exactly one slot in
				// cursor order.
				sessiondetails = new SessionDetailData[cursor.getCount()];
				int index = 0;
				do {

					SessionDetailData item = new SessionDetailData();
					// Indexes follow the projection order above; adding or moving a column there
					// means shifting every index below. The stored score is not read back.
					item.setIdEjecucion(cursor.getInt(0));
					item.setIdSesion(cursor.getInt(1));
					item.setIdEjercicio(cursor.getInt(2));
					item.setIdNivel(cursor.getInt(3));
					item.setResultado(cursor.getInt(4));
					item.setTiempoEjecucion(cursor.getFloat(5));
					item.setTiempoTotal(cursor.getFloat(6));
					item.setAciertos(cursor.getInt(7));
					item.setAciertosRaw(cursor.getInt(8));
					item.setFallosCometidos(cursor.getInt(9));
					item.setFallosCometidosRaw(cursor.getInt(10));
					item.setFallosPorOmision(cursor.getInt(11));
					item.setFallosPorOmisionRaw(cursor.getInt(12));
					item.setTiempoMedioRespuesta(cursor.getFloat(13));
					item.setEventos(cursor.getString(14));
					item.setTiempo(cursor.getString(15));
					item.setTiempoAutoadministrado(cursor.getInt(16));
					sessiondetails[index++] = item;
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("getAll", "Error: " + e.getMessage());
		}
		return sessiondetails;
	}

    /**
     * Get the number of entries and the average stimulus score per function of a session
     *
     * @return list of StimulusScoreState, or null if there are no rows
     */
    public ArrayList<StimulusScoreState> getCurrentState(int idsession) {
        // Null rather than an empty list when the session has no rows or the query fails.
        ArrayList<StimulusScoreState> stimulusScoreStates = null;
        Cursor cursor = null;
        try {
			/*
			 * Get all the sesion detail data rows and assign desired
			 * values to result fields
			 */
            String query = "SELECT e.id_funcion, count(ds.id_sesion), avg(ds.puntuacion_stimulus)" +
                    " FROM detalle_sesion ds" +
                    " INNER JOIN ejercicio e ON (e.id_ejercicio = ds.id_ejercicio)" +
                    " WHERE ds.id_sesion = ?" +
                    " GROUP BY e.id_funcion" +
                    "";

            // Grouping by function gives one entry per function: a session with three rows for
            // function 2 scoring 10, 20 and 30 yields count 3 and average 20.
            String[] whereArgs = {String.valueOf(idsession)};
            cursor = db.rawQuery(query, whereArgs);
            if(cursor.moveToFirst()){
                stimulusScoreStates = new ArrayList<>();
                do {
                    // The function id is read as text and passed first, followed by the row count
                    // and the average score.
                    StimulusScoreState item = new StimulusScoreState(cursor.getString(0), cursor.getInt(1), cursor.getFloat(2));
                    stimulusScoreStates.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("getCurrentState", "Error: " + e.getMessage());
        }
        return stimulusScoreStates;
    }

    /**
     * One state per result row of the session, not grouped, carrying the exercise name, the level
     * and that row's stored score.
     */
    public ArrayList<StimulusScoreState> getCurrentStateDetail(int idsession) {
        ArrayList<StimulusScoreState> stimulusScoreStates = null;
        Cursor cursor = null;
        try {
			/*
			 * Get all the sesion detail data rows and assign desired
			 * values to result fields
			 */
            String query = "SELECT e.id_funcion, e.nombre, ds.id_nivel, ds.puntuacion_stimulus" +
                    " FROM detalle_sesion ds" +
                    " INNER JOIN ejercicio e ON (e.id_ejercicio = ds.id_ejercicio)" +
                    " WHERE ds.id_sesion = ?" +
                    "";

            String[] whereArgs = {String.valueOf(idsession)};
            cursor = db.rawQuery(query, whereArgs);
            if(cursor.moveToFirst()){
                stimulusScoreStates = new ArrayList<>();
                do {
                    // The count slot is fixed at 1 because each entry stands for a single row;
                    // function id and level are set afterwards.
                    StimulusScoreState item = new StimulusScoreState(cursor.getString(1), 1.0F, cursor.getFloat(3));
                    item.setFunctionId(cursor.getInt(0));
                    item.setLevel(cursor.getInt(2));
                    stimulusScoreStates.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("getCurrentState", "Error: " + e.getMessage());
        }
        return stimulusScoreStates;
    }

    /**
     * Fills three maxima, each the highest total score of any single session: from today, from the
     * last seven days, and over all time. A maximum keeps the RankDetailData default when its
     * query finds no rows or an earlier step throws.
     */
    public RankDetailData getRankDetailData(){
        RankDetailData rankDetail = new RankDetailData();
        Cursor cursor;
        String today = "";
        String last7Days = "";

        try{
            // SQLite's date('now') is the current UTC date; '-6 day' makes the week window seven
            // days including today.
            String query = "SELECT date('now'),date('now','-6 day')";
            cursor = db.rawQuery(query, null);
            if(cursor.moveToFirst()){
                today = DateUtils.getISODateFromDate(cursor.getString(0));
                last7Days = DateUtils.getISODateFromDate(cursor.getString(1));
            }

            cursor.close();

            // The converted dates are placed directly into the SQL text of the next two queries as
            // lower bounds on the session date.
            today = " WHERE s.fecha >= " + today;
            last7Days = " WHERE s.fecha >= " + last7Days;

            // Summing per session and sorting descending puts the best session first, so only the
            // first row is read.
            query = "SELECT SUM(ds.puntuacion_stimulus) as PS" +
                    " FROM detalle_sesion ds" +
                    " INNER JOIN sesion s ON (s.id_sesion = ds.id_sesion)" +
                    today +
                    " GROUP BY ds.id_sesion" +
                    " ORDER BY PS DESC";

            cursor = db.rawQuery(query, null);
            if(cursor.moveToFirst()){
                rankDetail.setMaxScoreToday(cursor.getInt(0));
            }

            cursor.close();

            query = "SELECT SUM(ds.puntuacion_stimulus) as PS" +
                    " FROM detalle_sesion ds" +
                    " INNER JOIN sesion s ON (s.id_sesion = ds.id_sesion)" +
                    last7Days +
                    " GROUP BY ds.id_sesion" +
                    " ORDER BY PS DESC";

            cursor = db.rawQuery(query, null);
            if(cursor.moveToFirst()){
                rankDetail.setMaxScoreWeek(cursor.getInt(0));
            }

            cursor.close();

            // Same ranking with no date filter, giving the best session total ever recorded.
            query = "SELECT SUM(ds.puntuacion_stimulus) as PS" +
                    " FROM detalle_sesion ds" +
                    " INNER JOIN sesion s ON (s.id_sesion = ds.id_sesion)" +
                    " GROUP BY ds.id_sesion" +
                    " ORDER BY PS DESC";

            cursor = db.rawQuery(query, null);
            if(cursor.moveToFirst()){
                rankDetail.setMaxScoreGlobal(cursor.getInt(0));
            }

            cursor.close();
        }catch(Exception e){
            Log.e("getRankDetail", "Error: " + e.getMessage());
        }
        return rankDetail;
    }

	/**
	 * Get the number of entries and the average stimulus score per function of
	 * the sessions before the given one
	 *
	 * @return list of StimulusScoreState, or null if there are no rows
	 */
	public ArrayList<StimulusScoreState> getHistoryState(int idsession) {
		ArrayList<StimulusScoreState> stimulusScoreStates = null;
		Cursor cursor = null;
		try {
			// "Before" means a lower session id, so the result depends on session ids rising over
			// time.
			String query = "SELECT e.id_funcion, count(ds.id_sesion), avg(ds.puntuacion_stimulus)" +
					" FROM detalle_sesion ds" +
					" INNER JOIN ejercicio e ON (e.id_ejercicio = ds.id_ejercicio)" +
					" WHERE ds.id_sesion < ?" +
					" GROUP BY e.id_funcion" +
					"";

			String[] whereArgs = {String.valueOf(idsession)};
			cursor = db.rawQuery(query, whereArgs);
			if(cursor.moveToFirst()){
				stimulusScoreStates = new ArrayList<>();
				do {
					StimulusScoreState item = new StimulusScoreState(cursor.getString(0), cursor.getInt(1), cursor.getFloat(2));
					stimulusScoreStates.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("getCurrentState", "Error: " + e.getMessage());
		}
		return stimulusScoreStates;
	}

    /**
     * Returns one inner list per function, each holding that function's per-session row count and
     * average score in session order; the outer list is empty rather than null when there are no
     * rows.
     */
    public ArrayList<ArrayList<StimulusScoreState>> getFunctionsImprovement(){
        ArrayList<ArrayList<StimulusScoreState>> stimulusList = new ArrayList<>();

        Cursor cursor;
        try {
            ArrayList<StimulusScoreState> scoreStateDataList;
            StimulusScoreState scoreState;
            String functionName = "";

             /*
             * Get all the sesion detail data rows and assign desired
             * values to result fields
             */
            String query = "SELECT e.id_funcion, count(ds.id_sesion), avg(ds.puntuacion_stimulus)" +
                    " FROM detalle_sesion ds" +
                    " INNER JOIN ejercicio e ON (e.id_ejercicio = ds.id_ejercicio) " +
                    " GROUP BY e.id_funcion, ds.id_sesion" +
                    " ORDER BY e.id_funcion, ds.id_sesion ASC;";

            // Ordering by function and then session is what lets the loop below build each inner
            // list from consecutive rows.
            cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {

                do {
                    scoreState = new StimulusScoreState(cursor.getString(0), cursor.getInt(1), cursor.getFloat(2));
                    // Starts a new inner list whenever getNombre() differs from the previous row's
                    // value; the first row always starts one because the tracker begins empty.
                    if(!functionName.equals(scoreState.getNombre())){
                        scoreStateDataList = new ArrayList<>();
                        stimulusList.add(scoreStateDataList);
                        functionName = scoreState.getNombre();
                    }
                    // Appends to the most recently started inner list, which is the current
                    // function's.
                    stimulusList.get(stimulusList.size() - 1).add(scoreState);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Returns the same list as the fallback below; on an exception the caller gets
            // whatever lists were filled before the failure.
            return stimulusList;
        } catch (Exception e) {
            Log.e("getSessionScore", "Error: " + e.getMessage());
        }

        return stimulusList;

    }
}

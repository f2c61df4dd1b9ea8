/*
 * Reads and writes adaptive training rows, one level and one trend per user and exercise, in the
 * encrypted database opened through DatabaseHelper. check tells whether a row exists for a user
 * and exercise, insert adds one and update changes the matching one; check and update match rows
 * through WHERE_CLAUSE. The two list methods return, for every exercise, the user's stored level
 * or trend, falling back to 1, in an array whose index 0 holds -1.
 */
package mobi.branelio.brainchallenge.db;

import static mobi.branelio.brainchallenge.db.ConstantsDB.*;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.brainchallenge.models.data.AdaptativeTrainingData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AdaptiveTrainingDB {
	
	private static final String TABLE = ENTRENAMIENTO_ADAPTATIVO;
	/**
	 * The placeholders are filled in order, user id first and exercise id second, so every
	 * whereArgs array must follow that order.
	 */
	private static final String WHERE_CLAUSE = ENTRENAMIENTO_ADAPTATIVO_ID_USUARIO + " = ? " + " AND " + ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO + " = ? ";

	private final SQLiteDatabase db;
    private Context context;

	public AdaptiveTrainingDB(Context ctx) {
		this.context = ctx;
		DatabaseHelper helper = DatabaseHelper.getInstance(ctx);
		// The database is opened once per instance with the passphrase from EnvironmentConstants
		// and is shared by every method here.
		db = helper.getWritableDatabase(EnvironmentConstants.DB_PASS);
	}	

	/**
	 * Returns true when at least one row matches the user and exercise; any exception is logged
	 * and reported as false.
	 */
	public boolean check(AdaptativeTrainingData cfd){
		boolean r = false;
		try {
			String[] columns = { ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO };
			String[] whereArgs = { String.valueOf(cfd.getIdUsuario()), String.valueOf(cfd.getIdEjercicio()) };
			Cursor result = db.query(TABLE, columns, WHERE_CLAUSE, whereArgs, null, null, null);
			r = result.getCount() > 0;
            result.close();
		} catch (Exception e) {
			Log.e("check ", "Error: " + e.getMessage() );
		}
		return r;
	}
	
	/**
	 * Adds a row with all four columns; no existing row is looked for here, and check reports
	 * whether one is already present.
	 */
	public void insert(AdaptativeTrainingData cfd){
		ContentValues values = new ContentValues();
        values.put(ENTRENAMIENTO_ADAPTATIVO_ID_USUARIO,cfd.getIdUsuario());
        values.put(ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO,cfd.getIdEjercicio());
        values.put(ENTRENAMIENTO_ADAPTATIVO_NIVEL_EJERCICIO,cfd.getNivelEjercicio());
        values.put(ENTRENAMIENTO_ADAPTATIVO_TENDENCIA,cfd.getTendencia());
		db.insert(TABLE, null, values);
	}

	/**
	 * Changes only the level and trend of rows matching the user and exercise; if none match,
	 * nothing is written.
	 */
	public void update(AdaptativeTrainingData cfd){
		ContentValues values = new ContentValues();
        values.put(ENTRENAMIENTO_ADAPTATIVO_NIVEL_EJERCICIO,cfd.getNivelEjercicio());
        values.put(ENTRENAMIENTO_ADAPTATIVO_TENDENCIA,cfd.getTendencia());
		String[] whereArgs = { String.valueOf(cfd.getIdUsuario()), String.valueOf(cfd.getIdEjercicio()) };
		db.update(TABLE, values, WHERE_CLAUSE, whereArgs);
	}
    @Deprecated
	public long insertExerciseData(AdaptativeTrainingData aed) {
		ContentValues values = new ContentValues();
        int nivel = context.getSharedPreferences( "SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).getInt("adaptativeLevel"+String.valueOf(aed.getIdEjercicio()), 1);
        int tendencia = context.getSharedPreferences( "SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).getInt("adaptativeTrend"+String.valueOf(aed.getIdEjercicio()), 1);
		values.put(ConstantsDB.ENTRENAMIENTO_ADAPTATIVO_ID_USUARIO,aed.getIdUsuario());
		values.put(ConstantsDB.ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO,aed.getIdEjercicio());
		values.put(ConstantsDB.ENTRENAMIENTO_ADAPTATIVO_NIVEL_EJERCICIO,nivel);
		values.put(ConstantsDB.ENTRENAMIENTO_ADAPTATIVO_TENDENCIA,tendencia);
		
		return db.insert(ConstantsDB.ENTRENAMIENTO_ADAPTATIVO, null, values);
		
	}
    @Deprecated
	public int updateExerciseData(AdaptativeTrainingData aed) {
		ContentValues values = new ContentValues();
        int nivel = context.getSharedPreferences( "SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).getInt("adaptativeLevel"+String.valueOf(aed.getIdEjercicio()), 1);
        int tendencia = context.getSharedPreferences( "SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).getInt("adaptativeTrend"+String.valueOf(aed.getIdEjercicio()), 1);
		values.put(ConstantsDB.ENTRENAMIENTO_ADAPTATIVO_NIVEL_EJERCICIO,nivel);
		values.put(ConstantsDB.ENTRENAMIENTO_ADAPTATIVO_TENDENCIA,tendencia);
		String[] whereArgs = { String.valueOf(aed.getIdUsuario()), String.valueOf(aed.getIdEjercicio()) };
		return db.update(ConstantsDB.ENTRENAMIENTO_ADAPTATIVO, values, WHERE_CLAUSE, whereArgs);
	}
	
	/**
	 * Returns one level per exercise, averaged over the user's rows for that exercise and cast to
	 * int, so rows with levels 3 and 4 give 3; exercises without a row get 1. Index 0 holds -1, so
	 * the first result sits at index 1. Returns null when the query yields no rows or fails.
	 */
	public int[] getAdaptiveLevelList(int idUsuario){
		int [] list = null;
		ArrayList<Integer>aux=new ArrayList<Integer>();
		try {
			String query = "SELECT ex."
					+ EJERCICIO_ID + ",  cast(avg(IFNULL (ea."
					+ ENTRENAMIENTO_ADAPTATIVO_NIVEL_EJERCICIO + ",1)) as int) nivel"

			+ "  FROM " + EJERCICIO + " ex LEFT JOIN ("

			+ "SELECT " + ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO + ", "
					+ ENTRENAMIENTO_ADAPTATIVO_NIVEL_EJERCICIO
					+ "  FROM " + ENTRENAMIENTO_ADAPTATIVO
					+ "  WHERE " + ENTRENAMIENTO_ADAPTATIVO_ID_USUARIO + " = "+ idUsuario     + ") ea"

			+ "  ON (ex." + EJERCICIO_ID + " = ea."
					+ ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO + ")"

			+ " GROUP BY ex. "
					+ EJERCICIO_ID;


			Cursor result=db.rawQuery(query, null);
			result.moveToFirst();
			if(result.getCount()>0){
				// Placeholder in slot 0, so query results start at index 1.
				aux.add(-1); 
				do {
					aux.add(result.getInt(1));
				} while (result.moveToNext());
			}
            result.close();
		} catch (Exception e) {
			Log.e("Adaptive Training ", "Error: " + e.getMessage() );
		}
		if(aux.size()>0){
			list=new int[aux.size()];
			for(int i=0;i<list.length;i++){
				list[i]=aux.get(i);
			}
		}
		
		return list;
	}
	/**
	 * Same shape as getAdaptiveLevelList, but the trend is taken from the joined row without
	 * averaging. It also defaults to 1, is preceded by -1, and comes back null when there are no
	 * rows or the query fails.
	 */
	public int[] getAdaptiveTrendList(int idUsuario){
		int [] list = null;
		ArrayList<Integer>aux=new ArrayList<Integer>();
		try {
			String query = "SELECT ex."
					+ EJERCICIO_ID + ",  IFNULL (ea."
					+ ENTRENAMIENTO_ADAPTATIVO_TENDENCIA + ",1) nivel"

			+ "  FROM " + EJERCICIO + " ex LEFT JOIN ("

			+ "SELECT " + ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO + ", "
					+ ENTRENAMIENTO_ADAPTATIVO_TENDENCIA
					+ "  FROM " + ENTRENAMIENTO_ADAPTATIVO
					+ "  WHERE " + ENTRENAMIENTO_ADAPTATIVO_ID_USUARIO + " = "+ idUsuario     + ") ea"

			+ "  ON (ex." + EJERCICIO_ID + " = ea."
					+ ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO + ")"

			+ " GROUP BY ex."
					+ EJERCICIO_ID;


			Cursor result=db.rawQuery(query, null);
			result.moveToFirst();
			if(result.getCount()>0){
				aux.add(-1); 
				do {
					aux.add(result.getInt(1));
				} while (result.moveToNext());
			}
            result.close();
		} catch (Exception e) {
			Log.e("Adaptive Training ", "Error: " + e.getMessage() );
		}
		if(aux.size()>0){
			list=new int[aux.size()];
			for(int i=0;i<list.length;i++){
				list[i]=aux.get(i);
			}
		}
		
		return list;
	}
	
	/**
	 * Holds a level starting at 1 and a trend starting at 0.
	 */
	private class LevelTrend {
		public int level = 1;
		public int trend = 0;
	}


}

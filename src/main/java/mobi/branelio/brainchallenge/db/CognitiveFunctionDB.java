/*
 * Looks up the description of a cognitive function by id in the encrypted database opened through
 * DatabaseHelper.
 */
package mobi.branelio.brainchallenge.db;

import static mobi.branelio.brainchallenge.db.ConstantsDB.*;

import android.content.Context;
import android.util.Log;

import mobi.branelio.brainchallenge.models.data.CognitiveFunctionData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class CognitiveFunctionDB {

	private static final String TABLE = FUNCION_COGNITIVA;
	private static final String WHERE_CLAUSE = FUNCION_COGNITIVA_ID + " = ? ";
	
	private final SQLiteDatabase db;
    private Context context;

	public CognitiveFunctionDB(Context ctx) {
		this.context = ctx;
		DatabaseHelper helper = DatabaseHelper.getInstance(ctx);
		db = helper.getWritableDatabase(EnvironmentConstants.DB_PASS);
	}
	
	/**
	 * Always returns an object, but sets its id and description only when a row is found; with no
	 * row or on an exception it comes back unfilled. Only the first matching row is read.
	 */
	public CognitiveFunctionData getCognitiveFunctionData(int idFuncion){
		CognitiveFunctionData resultado = new CognitiveFunctionData();
		try {
			String[] columns = { FUNCION_COGNITIVA_DESCRIPCION };
			String[] whereArgs = { String.valueOf(idFuncion) };
			Cursor result = db.query(TABLE, columns, WHERE_CLAUSE, whereArgs, null, null, null);
			result.moveToFirst();			
			if (result.getCount() > 0) {
				resultado.setIdFuncion(idFuncion);
				resultado.setDescripcion(result.getString(0));
            }
            result.close();
		} catch (Exception e) {
			Log.e( "getCogFuncData", "Error: " + e.getMessage() );
		}
		return resultado;
	}
}

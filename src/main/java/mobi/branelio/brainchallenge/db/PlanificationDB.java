/*
 * Loads one row of the planificacion table by id_planificacion into a PlanificationData, reading
 * its four columns tiempo_de_sesion, tiempo_autoadministrado, ejercicios and niveles. The database
 * is opened once per instance in the constructor.
 */
package mobi.branelio.brainchallenge.db;

import android.content.Context;
import android.util.Log;

import mobi.branelio.brainchallenge.models.data.PlanificationData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class PlanificationDB 
{
	private static final String TABLE = "planificacion";
	private final static String WHERE_CLAUSE = "id_planificacion=?";
	private final SQLiteDatabase db;
	
	public PlanificationDB(Context context) 
	{
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		db = dbHelper.getWritableDatabase(EnvironmentConstants.DB_PASS);
	}
	
	
	public PlanificationData getPlanificationData(int id_planificacion)
	{
		// A missing row or a failed query still returns this object, with no setter called on it.
		PlanificationData data = new PlanificationData();
		
		try 
		{
			String[] columns = { "tiempo_de_sesion", "tiempo_autoadministrado", 
					"ejercicios", "niveles" };
			String where_clause = WHERE_CLAUSE;
			String[] where_clause_params = { String.valueOf(id_planificacion) };
			String group_by = null;
			String having = null;
			String order_by = null;
			
			Cursor query = db.query(TABLE, columns, where_clause, where_clause_params, group_by, having, order_by);
			
			query.moveToFirst();
			
			if(query.getCount() > 0) // EXISTE
			{
				data.setIdPlanificacion(id_planificacion);
				// Column indexes follow the order of the columns array above; the first two
				// columns are read as ints and the other two as raw strings.
				data.setTiempoSesion(query.getInt(0));
				data.setTiempoAutoadministrado(query.getInt(1));
				data.setEjercicios(query.getString(2));
				data.setNiveles(query.getString(3));
			}
			
			query.close();
		}
		catch (Exception e) {
			Log.e("getPlanificationData", "Error: " + e.getMessage());
		}
		
		return data;
	}
	
}

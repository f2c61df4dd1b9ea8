/*
 * Manages rows of the sesion table keyed by id_sesion. New ids are not left to SQLite: insert
 * first asks getNextId for one more than the current maximum, writes that id explicitly, then
 * returns it. check, update and delete all locate a row by the id carried in the SessionData.
 */
package mobi.branelio.brainchallenge.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import mobi.branelio.brainchallenge.models.data.SessionData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SessionDB 
{
	private final static String TABLE = "sesion";
	private final static String WHERE_CLAUSE="id_sesion=? ";
	private final SQLiteDatabase db;
	
	public SessionDB(Context context) 
	{
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		db = dbHelper.getWritableDatabase(EnvironmentConstants.DB_PASS);
	}
	
	
	public int getNextId(){
		
		int result = -1;
		
		try{
			
			// This aggregate always yields one row: an empty table gives COALESCE(NULL,0)+1 = 1,
			// and a maximum of 7 gives 8.
			String[] columns = { "COALESCE(MAX(id_sesion),0)+1" };
			String where_clause = null;
			String[] where_clause_params = null;
			String group_by = null;
			String having = null;
			String order_by = null;
			
			Cursor query = db.query(TABLE, columns, where_clause, where_clause_params, group_by, having, order_by);		
			// The result stays -1 only when no row comes back or an exception is logged.
			result = query.moveToFirst() ? query.getInt(0) : -1;
			query.close();
		}
		catch(Exception e){
			Log.e("getNextId", "Error: " + e.getMessage());
		}
		
		return result;
	}

	
	public boolean check(SessionData session)
	{
		boolean result = false;
		
		try
		{
			String[] columns = { "id_sesion" };
			String where_clause = "id_sesion=? ";
			String session_id = String.valueOf(session.getIdSesion());
			String[] where_clause_params = { session_id };
			String group_by = null;
			String having = null;
			String order_by = null;
			
			Cursor query = db.query(TABLE, columns, where_clause, where_clause_params, group_by, having, order_by);
			result = query.getCount() > 0;
			query.close();
		}
		catch (Exception e){
			Log.e("check", "Error: " + e.getMessage());
		}
		
		// A failed query is logged and reported as false.
		return result;
	}
	
	
	public long insert(SessionData session)
	{
		ContentValues values = new ContentValues();
		
		int session_id = getNextId();
		
		values.put("id_sesion", session_id);
		values.put("id_usuario", session.getIdUsuario());
		values.put("id_planificacion", session.getIdPlanificacion());
		values.put("fecha", session.getFecha());
		
		// The result of db.insert is not used; the caller gets the computed id, and the id field
		// of the passed SessionData is never read.
		db.insert(TABLE, null, values);
		
		return session_id;
	}
	
	
	public void update(SessionData session){
		
		ContentValues values = new ContentValues();
		
		// id_sesion is rewritten with the same value used in the WHERE clause, so the key does not
		// change.
		values.put("id_sesion", session.getIdSesion());
		values.put("id_usuario", session.getIdUsuario());
		values.put("id_planificacion", session.getIdPlanificacion());
		values.put("fecha", session.getFecha());
		
		String[] where_clause_params = { String.valueOf(session.getIdSesion()) };
		
		db.update(TABLE, values, WHERE_CLAUSE, where_clause_params);
	}
	
	
	public void delete(SessionData session){
		
		String[] where_clause_params = {String.valueOf(session.getIdSesion())};
		
		db.delete(TABLE, WHERE_CLAUSE, where_clause_params);
	}
	
}

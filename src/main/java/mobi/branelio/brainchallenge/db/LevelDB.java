/*
 * Looks up the descripcion of one row of the nivel table by id_nivel and returns it as a
 * LevelData, using a database handle opened in the constructor.
 */
package mobi.branelio.brainchallenge.db;

import android.content.Context;
import android.util.Log;

import mobi.branelio.brainchallenge.models.data.LevelData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class LevelDB 
{
	private static final String TABLE = "nivel";
	private final static String WHERE_CLAUSE = "id_nivel = ? ";
	private final SQLiteDatabase db;
	private Context context = null;
	
	
	public LevelDB(Context context) 
	{
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		db = dbHelper.getWritableDatabase(EnvironmentConstants.DB_PASS);
		this.context = context;
	}
	
	
	public LevelData getLevelData(int id_level)
	{
		// This object is returned even when no row matches or the query fails; only a found row
		// gets its id and description set.
		LevelData data = new LevelData();
		
		try 
		{
			String[] columns = { "descripcion" };
			String where_clause = WHERE_CLAUSE;
			String[] where_clause_params = { String.valueOf(id_level) };
			String group_by = null;
			String having = null;
			String order_by = null;
			
			Cursor query = db.query(TABLE, columns, where_clause, where_clause_params, group_by, having, order_by);
			
			query.moveToFirst();
			
			if(query.getCount() > 0) // EXISTE
			{
				data.setIdNivel(id_level);
				// Only the first matching row is read.
				data.setDescripcion(query.getString(0));
			}   
			
			query.close();
		}
		catch (Exception e)
		{
			Log.e("getLevelData", "Error: " + e.getMessage());
		}
		
		return data;
	}
	
		
}

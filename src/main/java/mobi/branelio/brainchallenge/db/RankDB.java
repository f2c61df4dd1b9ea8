/*
 * Reads the rango table, where each id has a min_score and a max_score. getRankData fetches one
 * row by id and getAllRanksData fetches every row; both build RankData objects from the cursor and
 * log errors instead of throwing them.
 */
package mobi.branelio.brainchallenge.db;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.brainchallenge.models.data.RankData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class RankDB 
{
	private static final String TABLE = "rango";
	private final static String WHERE_CLAUSE = "id = ? ";
	private final SQLiteDatabase db;
	private Context context = null;
	
	
	public RankDB(Context context) 
	{
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		db = dbHelper.getWritableDatabase(EnvironmentConstants.DB_PASS);
		this.context = context;
	}
	
	
	public RankData getRankData(int id_rank)
	{
		RankData data = null;
		
		try 
		{
			String[] columns = { "min_score", "max_score" };
			String where_clause = WHERE_CLAUSE;
			String[] where_clause_params = { String.valueOf(id_rank) };
			String group_by = null;
			String having = null;
			String order_by = null;
			
			Cursor query = db.query(TABLE, columns, where_clause, where_clause_params, group_by, having, order_by);
			
			query.moveToFirst();
			
			// No matching row gives null, so callers must check the result before use; a failed
			// query also returns null.
			data = query.getCount() > 0 ? new RankData(id_rank, query.getInt(0), query.getInt(1)) : null;
			
			query.close();
		}
		
		catch(Exception e){
			Log.e("getRankData", "Error: " + e.getMessage());
		}
		
		return data;
	}
	
	
	public ArrayList<RankData> getAllRanksData(){
		
		// Created before the query so the method never returns null; no rows give an empty list,
		// and a failure gives an empty or partly filled one.
		ArrayList<RankData> all_ranks = new ArrayList<RankData>();
		
		try 
		{
			String[] columns = { "id", "min_score", "max_score" };
			String where_clause = null;
			String[] where_clause_params = null;
			String group_by = null;
			String having = null;
			String order_by = null;
			
			// No order_by is given, so the list comes back in whatever order SQLite returns and is
			// not sorted by score.
			Cursor query = db.query(TABLE, columns, where_clause, where_clause_params, group_by, having, order_by);
			
			query.moveToFirst();
			
			if(query.getCount() > 0) // EXISTE
			{
				do
				{
					all_ranks.add(new RankData(query.getInt(0), query.getInt(1), query.getInt(2)));
				}
				while(query.moveToNext());
			}
			
			query.close();
		}
		
		catch(Exception e){
			Log.e("getAllRanksData", "Error: " + e.getMessage());
		}
		
		return all_ranks;
	}
	
}

/*
 * Reads and writes rows of the ejercicio table, keyed by id_ejercicio, through an SQLCipher
 * database handle held for the life of the instance. Each method maps between ExerciseData objects
 * and table columns. check reports whether a row with the exercise's id exists, which lets callers
 * choose between insert and update, and getByCognitiveFunction loads matching rows into an array.
 */
package mobi.branelio.brainchallenge.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import mobi.branelio.brainchallenge.models.data.ExerciseData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ExerciseDB 
{
	private static final String TABLE = "ejercicio";	
	private final static String WHERE_CLAUSE="id_ejercicio=? ";	
	private final SQLiteDatabase db;
	
	public ExerciseDB(Context context) 
	{
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		// Opens the encrypted database with the passphrase from EnvironmentConstants; the writable
		// handle also serves the read queries.
		db=dbHelper.getWritableDatabase(EnvironmentConstants.DB_PASS);
	}
	
	public ExerciseDB(SQLiteDatabase db)
	{
		this.db = db;
	}
	
	public boolean check(ExerciseData exercise)
	{
		int total = 0;
		try
		{
			String[] columns = { "id_ejercicio" };
			
			int idExercise = exercise.getIdExercise();
			String[] where_clause_params = { String.valueOf(idExercise)};
			
			String group_by = null;
			String having = null;
			String order_by = null;
			
			Cursor query = db.query(TABLE, columns, WHERE_CLAUSE,
					where_clause_params, group_by, having, order_by);
			
			total = query.getCount();
			query.close();
		}
		catch (Exception e) 
		{
			Log.e("Exercise ", e.getMessage());
		}
		
		// Any query failure is logged and leaves total at 0, so an error reads the same as not
		// found.
		return total > 0;
	}
	
	
	public long insert(ExerciseData exercise)
	{
		ContentValues values = new ContentValues();
		
		values.put("id_ejercicio", exercise.getIdExercise());
		values.put("id_funcion", exercise.getIdFunction());
		values.put("nombre", exercise.getName());
		values.put("descripcion", exercise.getDescription());
		values.put("write_reading", exercise.getWriteReading());
		
		// Returns the new row id, or -1 if the insert fails.
		long insertedId = db.insert(TABLE, null, values);
		
		return insertedId;
	}
	
		
	public void update(ExerciseData exercise)
	{
		// id_ejercicio and id_funcion are not written, so an update changes only the three
		// descriptive columns of the matching row, and no match changes nothing.
		ContentValues values = new ContentValues();
		
		values.put("nombre", exercise.getName());
		values.put("descripcion", exercise.getDescription());
		values.put("write_reading", exercise.getWriteReading());
		
		String[] where_clause_params = { String.valueOf(exercise.getIdExercise()) };
		
		db.update(TABLE, values, WHERE_CLAUSE, where_clause_params);
	}
	
	
	public void delete(ExerciseData exercise)
	{
		String[] where_clause_params = {String.valueOf(exercise.getIdExercise())};
		
		db.delete(TABLE, WHERE_CLAUSE, where_clause_params);
	}
	
	
	public ExerciseData[] getByCognitiveFunction(String cognitiveFunctionId)
	{
		ExerciseData[] result_data = null;
		
		try 
		{
			String[] columns = { "id_ejercicio", "id_funcion", "nombre", "descripcion", "write_reading"};
			String where_clause = "id_funcion=?";
			String[] where_clause_params = { cognitiveFunctionId };
			String group_by = null;
			String having = null;
			String order_by = null;
			
			Cursor query = null;
			
			// "0" skips the filter and returns every exercise; any other value must match
			// id_funcion exactly, so "3" yields only rows whose id_funcion is 3.
			if (cognitiveFunctionId.equals("0")) query = db.query(TABLE, columns, null, null, group_by, having, order_by);
			else query = db.query(TABLE, columns, where_clause, where_clause_params, group_by, having, order_by);
			
			query.moveToFirst();
			
			// With no rows the method returns null, not an empty array.
			if(query.getCount() > 0)
			{
				int i = 0;
				
				result_data = new ExerciseData[query.getCount()];
				
				do 
				{
					ExerciseData data = new ExerciseData();
					// Numeric columns are read as strings and parsed; a null or non-numeric value
					// throws and is logged below.
					data.setIdExercise(Integer.parseInt(query.getString(0)));
					data.setIdFunction(Integer.parseInt(query.getString(1)));
					data.setName(query.getString(2));
					data.setDescription(query.getString(3));
					data.setWriteReading(Integer.parseInt(query.getString(4)));					
									
					result_data[i] = data;
					i++;
				}
				while (query.moveToNext());
			}
			
			query.close();
		
		} 
		catch (Exception e)
		{
			// On failure the array built so far, or null, is returned.
			Log.e("getByCognitiveF.()", "Error: " + e.getMessage());
		}
		
		return result_data;
	}
	
}

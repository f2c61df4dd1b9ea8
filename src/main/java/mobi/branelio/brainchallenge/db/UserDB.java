package mobi.branelio.brainchallenge.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import mobi.branelio.brainchallenge.models.data.UserData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads and updates rows of the usuario table, keyed by id_usuario.
 */
public class UserDB {
	private static final String TABLE = "usuario";
	private static final String WHERE_CLAUSE = "id_usuario=? ";
	private final SQLiteDatabase db;

	/**
	 * Constructor
	 *
	 * @param context
	 *            the current context
	 */
	public UserDB(Context context) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		db = dbHelper.getWritableDatabase(EnvironmentConstants.DB_PASS);
	}

	/**
	 * Get all the information of the selected user in the database
	 *
	 * @return a UserData object with the user's data
	 */
	public UserData getUserData(int idUsuario) {
		UserData user = new UserData();
		Cursor cursor = null;
		try {
			/*
			 * Get user data rows and assign desired values to result field
			 */
			String[] project = {"mail_usuario", "edad", "id_planificacion"};
			String[] whereArgs = {String.valueOf(idUsuario)};
			cursor = db.query(TABLE, project, WHERE_CLAUSE, whereArgs, null, null, null);
			cursor.moveToFirst();
			// The result of moveToFirst is ignored and the count check guards the reads. With no
			// matching user, an empty UserData is returned, not null.
			if (cursor.getCount() > 0) {
				user.setIdUsuario(idUsuario);
				user.setMailUsuario(cursor.getString(0));
				// edad and id_planificacion are read as text and parsed. A NULL or non-numeric
				// value throws, which makes the method return null.
				user.setEdad(Integer.parseInt(cursor.getString(1)));
				user.setIdPlanificacion(Integer.parseInt(cursor.getString(2)));	
			}
		} catch (Exception e) {
			Log.e("getUserData", "Error: " + e.getMessage());
			user = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * Update the user's information in the database
	 *
	 * @param item
	 *            the @link UserData object which needs to be updated
	 *
	 */
	public void update(UserData item) {
		ContentValues values;
		values = new ContentValues();
		values.put("mail_usuario", item.getMailUsuario());
		values.put("edad", item.getEdad());
		values.put("id_planificacion", item.getIdPlanificacion());
		String[] whereArgs = {String.valueOf(item.getIdUsuario())};
		// Only the row with the item's id_usuario changes. An unknown id updates nothing.
		db.update(TABLE, values, WHERE_CLAUSE, whereArgs);
	}
}

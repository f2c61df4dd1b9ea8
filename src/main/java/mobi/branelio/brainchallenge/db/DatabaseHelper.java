/*
 * Manages the app's single encrypted SQLCipher database: it builds the schema and seed rows on
 * first creation, migrates older versions, and shares one connection among threads. Callers get
 * the helper through getInstance, then pair every openDatabase with a closeDatabase. The first
 * open in a burst opens the connection with the key from EnvironmentConstants, and the last close
 * releases it. onCreate runs the DDL strings and then the fill methods, and insertarEjercicios
 * hands exercise rows to ExerciseDB. onUpgrade steps one version at a time through
 * executeUpgradeQueries, which rewrites stored plan lists so an old database ends up matching a
 * freshly created one.
 */
package mobi.branelio.brainchallenge.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import mobi.branelio.brainchallenge.models.data.ExerciseData;
import mobi.branelio.brainchallenge.utils.EnvironmentConstants;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Singleton wrapper around the SQLCipher open helper. SQLiteOpenHelper decides between onCreate
 * and onUpgrade by comparing DB_VERSION with the version stored in the database file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Schema version passed to the superclass. Raising it to 3 makes onUpgrade run with oldVersion
	 * 2, where executeUpgradeQueries takes the empty case 2 branch and the loop ends at 3.
	 */
	private static final int DB_VERSION = 2;

	/**
	 * The shared instance set by getInstance. openDatabase reads this field rather than this, so
	 * getInstance must have run before any open.
	 */
	private static DatabaseHelper mDbHelper;

	/**
	 * Counter used to count how many threads are concurrently accessing the database. This is useful to open and close the
	 * database for the first and last threads respectively.
	 */
	private final AtomicInteger mOpenCounter = new AtomicInteger();

	private Context context;
	/**
	 * Static, so every caller of openDatabase receives the same connection object while the
	 * counter stays above zero.
	 */
	private static SQLiteDatabase mDatabase;

	/**
	 * Passes the database name and DB_VERSION to SQLiteOpenHelper, which creates or upgrades the
	 * file lazily on the first getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, EnvironmentConstants.DB_STIMULUS, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Synchronized so two threads cannot both see null and build two helpers. Once the instance
	 * exists, the context given on later calls is ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Uso el ApplicationContext en vez del Activity Context,
		// de esta manera me evito fugas de Activity (que van quedando en el
		// Heap)
		if (mDbHelper == null) {
			mDbHelper = new DatabaseHelper(context.getApplicationContext());
		}
		return mDbHelper;
	}

	/**
	 * Synchronized together with closeDatabase, so the counter test and the open or close it
	 * guards happen as one step. A second thread calling while the count is 1 just gets the
	 * existing connection.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		// Opening new database
		// The reference counter is incremented: this is done because a new
		// thread is accessing the db
		// so I have only to return the reference to this database connection.
		if (mOpenCounter.incrementAndGet() == 1) {
			// The first opener triggers onCreate or onUpgrade as needed. The password argument is
			// the SQLCipher key, so the same key must be used every time the file is opened.
			mDatabase = mDbHelper.getWritableDatabase(EnvironmentConstants.DB_PASS);
		}
		return mDatabase;
	}

	/**
	 * Each call must match an earlier openDatabase. When the count returns to 0 the static
	 * connection is closed, and the next openDatabase reopens it.
	 */
	public synchronized void closeDatabase() {
		// The reference counter is decremented... if I am the only thread who
		// is accessing the db i close my connection
		if (mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			mDatabase.close();

		}
	}

	/**
	 * Creacion del DDL inicial de la DB
	 */
	private static final String tablaNivel = "create table nivel ( id_nivel integer primary key, descripcion varchar(45))";

	/**
	 * Score bands seeded by rellenarTablaRango, with a min_score and max_score per id.
	 */
	private static final String tablaRango = "create table rango ( id integer primary key, min_score integer, max_score integer)";

	/**
	 * Lookup of cognitive function ids 1 to 10. The ejercicio rows reference these through
	 * id_funcion.
	 */
	private static final String tablaFuncionCognitiva = "create table funcion_cognitiva ( id_funcion integer primary key, descripcion varchar(45))";

	/**
	 * The primary key is the pair of exercise id and function id, so the same exercise id could
	 * exist under two functions. The write_reading column holds the 0 or 1 flag given to each seed
	 * exercise.
	 */
	private static final String tablaEjercicio = "create table ejercicio ( id_ejercicio integer, id_funcion integer, nombre varchar(65), descripcion varchar(1024), write_reading integer, PRIMARY KEY (id_ejercicio, id_funcion))";

	/**
	 * ejercicios and niveles store bracketed, comma-separated integer lists as text. Each seed row
	 * pairs one level with each exercise id in the same position.
	 */
	private static final String tablaPlanificacion = "create table planificacion ( id_planificacion integer, tiempo_de_sesion integer, tiempo_autoadministrado integer, ejercicios varchar(500), niveles varchar(500), PRIMARY KEY (id_planificacion))";

	/**
	 * Has no primary key, so repeated inserts of the same user id are not rejected.
	 */
	private static final String tablaUsuario = "create table usuario ( id_usuario integer, mail_usuario varchar(65), edad integer," + "id_planificacion integer)";

	/**
	 * fecha is text limited to 14 characters. A session is keyed by its id together with plan and
	 * user.
	 */
	private static final String tablaSesion = "create table sesion ( id_sesion integer, fecha varchar(14), id_planificacion integer, id_usuario integer, PRIMARY KEY (id_sesion, id_planificacion, id_usuario))";

	/**
	 * Per-exercise result row within a session. puntuacion_stimulus defaults to 0 when an insert
	 * leaves it out.
	 */
	private static final String tablaDetalleSesion = "create table detalle_sesion ( id_ejecucion integer, id_sesion integer, id_ejercicio integer, id_nivel integer, resultado integer, tiempo_ejecucion real, tiempo_total real, aciertos integer, aciertos_raw integer, fallos_cometidos integer, fallos_cometidos_raw integer, fallos_por_omision integer, fallos_por_omision_raw integer, tiempo_medio_respuesta real, eventos varchar(1024), tiempo varchar(1024), tiempo_autoadministrado integer, puntuacion_stimulus real default 0, PRIMARY KEY (id_ejecucion, id_sesion, id_ejercicio, id_nivel))";

	/**
	 * The only DDL statement with if not exists, so running it against a database that already has
	 * this table does not fail.
	 */
	private static final String tablaEntrenamientoAdaptativo = "create table if not exists entrenamiento_adaptativo ( id_usuario integer, id_ejercicio integer, nivel_ejercicio integer, tendencia integer, PRIMARY KEY (id_usuario, id_ejercicio))";

	/**
	 * Runs only when the file has no schema yet. All tables are created before any fill method
	 * inserts into them, and the fill methods use the db handle they are given rather than
	 * openDatabase.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(tablaNivel);
		db.execSQL(tablaRango);
		db.execSQL(tablaFuncionCognitiva);
		db.execSQL(tablaEjercicio);
		db.execSQL(tablaPlanificacion);
		db.execSQL(tablaUsuario);
		db.execSQL(tablaSesion);
		db.execSQL(tablaDetalleSesion);
		db.execSQL(tablaEntrenamientoAdaptativo);

		// Relleno las tablas "Fijas" con datos
		rellenarTablaNivel(db);
		rellenarTablaRango(db);
		rellenarTablaFuncionCognitiva(db);
		rellenarTablaEjercicio(db);
		rellenarTablaPlanificacion(db);
		rellenarTablaUsuario(db);
	}

	/**
	 * Seeds levels 1 to 10 plus an extra row with id -1 labelled Auto.
	 */
	private void rellenarTablaNivel(SQLiteDatabase db) {
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (-1,'Auto') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (1,'Nivel 1') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (2,'Nivel 2') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (3,'Nivel 3') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (4,'Nivel 4') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (5,'Nivel 5') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (6,'Nivel 6') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (7,'Nivel 7') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (8,'Nivel 8') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (9,'Nivel 9') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (10,'Nivel 10') ");
	}

	/**
	 * Seeds 12 contiguous score bands with ids 1 to 12, where each band's max equals the next
	 * band's min. For example, index 2 becomes id 3 covering 180 to 250, and id 12 covers 1700 to
	 * 2000.
	 */
	private void rellenarTablaRango(SQLiteDatabase db) {
		// Both arrays must keep the same length, because the loop indexes max_score by the bound
		// of min_score.
		int[] min_score = { 0, 130, 180, 250, 330, 440, 590, 770, 1000, 1300, 1500, 1700 };
		int[] max_score = { 130, 180, 250, 330, 440, 590, 770, 1000, 1300, 1500, 1700, 2000 };
		for (int cont = 0; cont < min_score.length; cont++) {
			ContentValues values = new ContentValues();
			// Ids are 1-based, derived from the 0-based array index.
			values.put("id", cont + 1);
			values.put("min_score", min_score[cont]);
			values.put("max_score", max_score[cont]);
			db.insert("rango", null, values);
		}
	}

	/**
	 * Seeds the ten function ids referenced by the ejercicio rows. Ids 1 to 5 are the only ones
	 * used in rellenarTablaEjercicio.
	 */
	private void rellenarTablaFuncionCognitiva(SQLiteDatabase db) {
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (1,'calculo') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (2,'memoriadetrabajo') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (3,'atencion') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (4,'funcionesejecutivas') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (5,'lenguaje') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (6,'memorialargoplazo') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (7,'razonamiento') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (8,'velocidad') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (9,'percepcion') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (10,'visiomotoras') ");
	}

	/**
	 * Builds the 84 seed exercises with ids 1 to 84 in order. Each entry carries an exercise id, a
	 * function id, two string keys and a 0 or 1 flag, and is inserted through ExerciseDB.
	 */
	private void rellenarTablaEjercicio(SQLiteDatabase db) {

		/**
		 * Inserto los ejercicios
		 */

		ExerciseData[] ejercicios = { new ExerciseData(1, 1, "Calc1_Name", "Calc1_Description", 0), new ExerciseData(2, 1, "Calc2_Name", "Calc2_Description", 0), new ExerciseData(3, 1, "Calc3_Name", "Calc3_Description", 0), new ExerciseData(4, 2, "Memory1_Name", "Memory1_Description", 1), new ExerciseData(5, 2, "Memory2_Name", "Memory2_Description", 1), new ExerciseData(6, 3, "Atention1_Name", "Atention1_Description", 0), new ExerciseData(7, 3, "Atention2_Name", "Atention2_Description", 0), new ExerciseData(8, 3, "Atention4_Name", "Atention4_Description", 0), new ExerciseData(9, 3, "Atention3_Name", "Atention3_Description", 0), new ExerciseData(10, 4, "ExecFuncs1_Name", "ExecFuncs1_Description", 1), new ExerciseData(11, 5, "Reading1_Name", "Reading1_Description", 1), new ExerciseData(12, 3, "Perception1_Name", "Perception1_Description", 0), new ExerciseData(13, 3, "Perception2_Name", "Perception2_Description", 0), new ExerciseData(14, 3, "Perception3_Name", "Perception3_Description", 0), new ExerciseData(15, 3, "Perception4_Name", "Perception4_Description", 0), new ExerciseData(16, 4, "VisioMotor1_Name", "VisioMotor1_Description", 0), new ExerciseData(17, 4, "VisioMotor2_Name", "VisioMotor2_Description", 0), new ExerciseData(18, 3, "Speed1_Name", "Speed1_Description", 0), new ExerciseData(19, 3, "Speed2_Name", "Speed2_Description", 0), new ExerciseData(20, 3, "Speed3_Name", "Speed3_Description", 0), new ExerciseData(21, 3, "Atention5_Name", "Atention5_Description", 0), new ExerciseData(22, 3, "Atention6_Name", "Atention6_Description", 0), new ExerciseData(23, 5, "Atention7_Name", "Atention7_Description", 1), new ExerciseData(24, 3, "Atention8_Name", "Atention8_Description", 0), new ExerciseData(25, 3, "Atention9_Name", "Atention9_Description", 0), new ExerciseData(26, 3, "Atention10_Name", "Atention10_Description", 0), new ExerciseData(27, 3, "Atention11_Name", "Atention11_Description", 1), new ExerciseData(28, 3, "Atention12_Name", "Atention12_Description", 0), new ExerciseData(29, 3, "Atention13_Name", "Atention13_Description", 0), new ExerciseData(30, 3, "Atention14_Name", "Atention14_Description", 0),
				new ExerciseData(31, 3, "Atention15_Name", "Atention15_Description", 0), new ExerciseData(32, 3, "Atention16_Name", "Atention16_Description", 0), new ExerciseData(33, 2, "Memory3_Name", "Memory3_Description", 0), new ExerciseData(34, 2, "Memory4_Name", "Memory4_Description", 0), new ExerciseData(35, 2, "Memory5_Name", "Memory5_Description", 0), new ExerciseData(36, 2, "Memory6_Name", "Memory6_Description", 0), new ExerciseData(37, 2, "Memory7_Name", "Memory7_Description", 0), new ExerciseData(38, 2, "Memory8_Name", "Memory8_Description", 0), new ExerciseData(39, 2, "Memory9_Name", "Memory9_Description", 0), new ExerciseData(40, 2, "Memory10_Name", "Memory10_Description", 0), new ExerciseData(41, 2, "Memory11_Name", "Memory11_Description", 0), new ExerciseData(42, 2, "Memory12_Name", "Memory12_Description", 0), new ExerciseData(43, 2, "Memory13_Name", "Memory13_Description", 0), new ExerciseData(44, 2, "Memory14_Name", "Memory14_Description", 0), new ExerciseData(45, 2, "Memory15_Name", "Memory15_Description", 0), new ExerciseData(46, 2, "Memory16_Name", "Memory16_Description", 0), new ExerciseData(47, 2, "Memory17_Name", "Memory17_Description", 0), new ExerciseData(48, 2, "Memory18_Name", "Memory18_Description", 0), new ExerciseData(49, 2, "Memory19_Name", "Memory19_Description", 1), new ExerciseData(50, 2, "MemoryLP1_Name", "MemoryLP1_Description", 0), new ExerciseData(51, 2, "MemoryLP2_Name", "MemoryLP2_Description", 0), new ExerciseData(52, 4, "ExecFuncs2_Name", "ExecFuncs2_Description", 0),
				new ExerciseData(53, 4, "ExecFuncs3_Name", "ExecFuncs3_Description", 0), new ExerciseData(54, 4, "ExecFuncs4_Name", "ExecFuncs4_Description", 0), new ExerciseData(55, 4, "Reasoning1_Name", "Reasoning1_Description", 1), new ExerciseData(56, 4, "Reasoning2_Name", "Reasoning2_Description", 0), new ExerciseData(57, 4, "Reasoning3_Name", "Reasoning3_Description", 0), new ExerciseData(58, 4, "Reasoning4_Name", "Reasoning4_Description", 0), new ExerciseData(59, 4, "Reasoning5_Name", "Reasoning5_Description", 0), new ExerciseData(60, 4, "Reasoning6_Name", "Reasoning6_Description", 0), new ExerciseData(61, 5, "Reading2_Name", "Reading2_Description", 0), new ExerciseData(62, 5, "Reading3_Name", "Reading3_Description", 1), new ExerciseData(63, 5, "Reading4_Name", "Reading4_Description", 1), new ExerciseData(64, 4, "ExecFuncs5_Name", "ExecFuncs5_Description", 0), new ExerciseData(65, 4, "Reasoning7_Name", "Reasoning7_Description", 0), new ExerciseData(66, 4, "Reasoning8_Name", "Reasoning8_Description", 0), new ExerciseData(67, 4, "Reasoning9_Name", "Reasoning9_Description", 1), new ExerciseData(68, 2, "Memory20_Name", "Memory20_Description", 0), new ExerciseData(69, 4, "VisioMotor3_Name", "VisioMotor3_Description", 0), new ExerciseData(70, 2, "Memory21_Name", "Memory21_Description", 0),
				new ExerciseData(71, 2, "Memory22_Name", "Memory22_Description", 0), new ExerciseData(72, 2, "MemoryLT3_Name", "MemoryLT3_Description", 0), new ExerciseData(73, 4, "Reasoning10_Name", "Reasoning10_Description", 0), new ExerciseData(74, 4, "Reasoning11_Name", "Reasoning11_Description", 0), new ExerciseData(75, 3, "Speed4_Name", "Speed4_Description", 0), new ExerciseData(76, 3, "Perception5_Name", "Perception5_Description", 0), new ExerciseData(77, 1, "Calc4_Name", "Calc4_Description", 0), new ExerciseData(78, 4, "ExecFuncs6_Name", "ExecFuncs6_Description", 0), new ExerciseData(79, 4, "Reasoning12_Name", "Reasoning12_Description", 0), new ExerciseData(80, 3, "Perception6_Name", "Perception6_Description", 0), new ExerciseData(81, 4, "ExecFuncs7_Name", "ExecFuncs7_Description", 0), new ExerciseData(82, 4, "ExecFuncs8_Name", "ExecFuncs8_Description", 0), new ExerciseData(83, 1, "Calc5_Name", "Calc5_Description", 0), new ExerciseData(84, 1, "Calc6_Name", "Calc6_Description", 0) };

		// Inserts every entry in array order. A repeated exercise and function pair would collide
		// with the table's composite primary key.
		insertarEjercicios(db, ejercicios);
	}

	/**
	 * Seeds a single default user row with id 1.
	 */
	private void rellenarTablaUsuario(SQLiteDatabase db) {
		ContentValues values0 = new ContentValues();
		values0.put("id_usuario", 1);
		values0.put("mail_usuario", "");
		values0.put("edad", 0);
		// The default user points at plan 0, which matches no row inserted by
		// rellenarTablaPlanificacion, whose ids start at 1.
		values0.put("id_planificacion", 0);
		db.insert("usuario", null, values0);
	}

	/**
	 * Seeds plans 1 to 12 plus 20 and 21. In each row, niveles has one entry per exercise id in
	 * ejercicios, for example nine exercises at level 1 for plan 1. Plans 1 to 7 use their own
	 * number as the level, and plans 8 to 12 stay at level 7.
	 */
	private void rellenarTablaPlanificacion(SQLiteDatabase db) {
		ContentValues values0 = new ContentValues();
		values0.put("id_planificacion", 1);
		values0.put("tiempo_de_sesion", 0);
		values0.put("tiempo_autoadministrado", 0);
		// Exercise ids here must exist among the seeded exercises 1 to 84.
		values0.put("ejercicios", "[8,3,48,9,65,14,68,69,51]");
		values0.put("niveles", "[1,1,1,1,1,1,1,1,1]");

		ContentValues values1 = new ContentValues();
		values1.put("id_planificacion", 2);
		values1.put("tiempo_de_sesion", 0);
		values1.put("tiempo_autoadministrado", 0);
		values1.put("ejercicios", "[8,3,48,9,65,68,69,28,42,75]");
		values1.put("niveles", "[2,2,2,2,2,2,2,2,2,2]");

		ContentValues values2 = new ContentValues();
		values2.put("id_planificacion", 3);
		values2.put("tiempo_de_sesion", 0);
		values2.put("tiempo_autoadministrado", 0);
		values2.put("ejercicios", "[8,3,9,1,82,65,68,28,42,75,50]");
		values2.put("niveles", "[3,3,3,3,3,3,3,3,3,3,3]");

		ContentValues values3 = new ContentValues();
		values3.put("id_planificacion", 4);
		values3.put("tiempo_de_sesion", 0);
		values3.put("tiempo_autoadministrado", 0);
		values3.put("ejercicios", "[8,3,1,82,65,11,4,68,28,83,75,50]");
		values3.put("niveles", "[4,4,4,4,4,4,4,4,4,4,4,4]");

		ContentValues values4 = new ContentValues();
		values4.put("id_planificacion", 5);
		values4.put("tiempo_de_sesion", 0);
		values4.put("tiempo_autoadministrado", 0);
		values4.put("ejercicios", "[8,36,3,1,82,58,23,11,4,28,83,75,50]");
		values4.put("niveles", "[5,5,5,5,5,5,5,5,5,5,5,5,5]");

		// Variable names are offset from plan ids from here on: values5 holds plan 6, and there is
		// no values6.
		ContentValues values5 = new ContentValues();
		values5.put("id_planificacion", 6);
		values5.put("tiempo_de_sesion", 0);
		values5.put("tiempo_autoadministrado", 0);
		values5.put("ejercicios", "[39,78,36,1,63,82,58,23,11,4,28,83,75,50]");
		values5.put("niveles", "[6,6,6,6,6,6,6,6,6,6,6,6,6,6]");

		// Plans 7 to 12 keep level 7 while their exercise lists grow by one each, from 15 to 20
		// entries.
		ContentValues values7 = new ContentValues();
		values7.put("id_planificacion", 7);
		values7.put("tiempo_de_sesion", 0);
		values7.put("tiempo_autoadministrado", 0);
		values7.put("ejercicios", "[39,36,1,63,82,77,78,58,23,11,4,28,83,75,50]");
		values7.put("niveles", "[7,7,7,7,7,7,7,7,7,7,7,7,7,7,7]");

		ContentValues values8 = new ContentValues();
		values8.put("id_planificacion", 8);
		values8.put("tiempo_de_sesion", 0);
		values8.put("tiempo_autoadministrado", 0);
		values8.put("ejercicios", "[39,36,1,63,82,77,78,62,58,23,11,4,73,83,75,50]");
		values8.put("niveles", "[7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7]");

		ContentValues values9 = new ContentValues();
		values9.put("id_planificacion", 9);
		values9.put("tiempo_de_sesion", 0);
		values9.put("tiempo_autoadministrado", 0);
		values9.put("ejercicios", "[39,36,27,1,63,82,77,78,62,67,23,11,4,73,83,75,50]");
		values9.put("niveles", "[7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7]");

		ContentValues values10 = new ContentValues();
		values10.put("id_planificacion", 10);
		values10.put("tiempo_de_sesion", 0);
		values10.put("tiempo_autoadministrado", 0);
		values10.put("ejercicios", "[39,36,27,81,1,63,82,77,70,62,84,67,23,4,73,83,75,50]");
		values10.put("niveles", "[7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7]");

		ContentValues values11 = new ContentValues();
		values11.put("id_planificacion", 11);
		values11.put("tiempo_de_sesion", 0);
		values11.put("tiempo_autoadministrado", 0);
		values11.put("ejercicios", "[39,52,36,27,81,1,63,82,77,70,62,84,67,23,5,73,83,75,50]");
		values11.put("niveles", "[7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7]");

		ContentValues values12 = new ContentValues();
		values12.put("id_planificacion", 12);
		values12.put("tiempo_de_sesion", 0);
		values12.put("tiempo_autoadministrado", 0);
		values12.put("ejercicios", "[39,52,36,27,81,1,63,82,77,40,70,62,84,66,23,5,73,83,75,50]");
		values12.put("niveles", "[7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7,7]");

		// Plans 20 and 21 share the same five exercises and differ only in level, 3 versus 5.
		ContentValues values13 = new ContentValues();
		values13.put("id_planificacion", 20);
		values13.put("tiempo_de_sesion", 0);
		values13.put("tiempo_autoadministrado", 0);
		values13.put("ejercicios", "[43,23,83,78,79]");
		values13.put("niveles", "[3,3,3,3,3]");

		ContentValues values14 = new ContentValues();
		values14.put("id_planificacion", 21);
		values14.put("tiempo_de_sesion", 0);
		values14.put("tiempo_autoadministrado", 0);
		values14.put("ejercicios", "[43,23,83,78,79]");
		values14.put("niveles", "[5,5,5,5,5]");

		// Rows are inserted in plan id order. With no explicit conflict handling, a duplicate id
		// would fail on the primary key rather than overwrite.
		db.insert("planificacion", null, values0);
		db.insert("planificacion", null, values1);
		db.insert("planificacion", null, values2);
		db.insert("planificacion", null, values3);
		db.insert("planificacion", null, values4);
		db.insert("planificacion", null, values5);
		db.insert("planificacion", null, values7);
		db.insert("planificacion", null, values8);
		db.insert("planificacion", null, values9);
		db.insert("planificacion", null, values10);
		db.insert("planificacion", null, values11);
		db.insert("planificacion", null, values12);
		db.insert("planificacion", null, values13);
		db.insert("planificacion", null, values14);
	}

	/**
	 * Called by the helper when the stored version is lower than DB_VERSION, for example 1 to 2
	 * when an older install opens the file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(DatabaseHelper.class.getSimpleName(), "Upgrading database to version " + newVersion);

		// For each new version call the auxiliary method to execute the
		// corresponding
		// sql sentences to upgrade. The version only advances when the
		// upgrade for it was executed.
		int version = oldVersion;
		// Upgrading from 1 to 2 runs case 1 once, raises version to 2 and exits. Later versions
		// chain the same way, one case per step.
		while (version < newVersion) {
			if (executeUpgradeQueries(db, version)) {
				version++;
			}
		}
	}

	/**
	 * Executes SQL sentences to upgrade the database from the given version.
	 * 
	 * @param db
	 *            is the database to apply the upgrade.
	 * @param oldVersion
	 *            is the version to upgrade from.
	 * @return true if an upgrade for that version is known.
	 */
	private boolean executeUpgradeQueries(SQLiteDatabase db, int oldVersion) {
		// Starts as true so that every known case reports success. Only the default branch clears
		// it.
		boolean executed = true;

		// Each case applies the changes needed to move from that version to the next one.
		switch (oldVersion) {
			// Brings plans 6 to 12 in a version 1 database to the same exercise lists that
			// onCreate now inserts. Only ejercicios is changed, and niveles is left as stored.
			case 1:
				ContentValues values6 = new ContentValues();
				values6.put("ejercicios", "[39,78,36,1,63,82,58,23,11,4,28,83,75,50]");

				ContentValues values7 = new ContentValues();
				values7.put("ejercicios", "[39,36,1,63,82,77,78,58,23,11,4,28,83,75,50]");

				ContentValues values8 = new ContentValues();
				values8.put("ejercicios", "[39,36,1,63,82,77,78,62,58,23,11,4,73,83,75,50]");

				ContentValues values9 = new ContentValues();
				values9.put("ejercicios", "[39,36,27,1,63,82,77,78,62,67,23,11,4,73,83,75,50]");

				ContentValues values10 = new ContentValues();
				values10.put("ejercicios", "[39,36,27,81,1,63,82,77,70,62,84,67,23,4,73,83,75,50]");

				ContentValues values11 = new ContentValues();
				values11.put("ejercicios", "[39,52,36,27,81,1,63,82,77,70,62,84,67,23,5,73,83,75,50]");

				ContentValues values12 = new ContentValues();
				values12.put("ejercicios", "[39,52,36,27,81,1,63,82,77,40,70,62,84,66,23,5,73,83,75,50]");

				// Each update matches one plan by id through a bound argument. A plan row that is
				// missing simply updates nothing.
				db.update("planificacion", values6, "id_planificacion = ?", new String[] { "6" });
				db.update("planificacion", values7, "id_planificacion = ?", new String[] { "7" });
				db.update("planificacion", values8, "id_planificacion = ?", new String[] { "8" });
				db.update("planificacion", values9, "id_planificacion = ?", new String[] { "9" });
				db.update("planificacion", values10, "id_planificacion = ?", new String[] { "10" });
				db.update("planificacion", values11, "id_planificacion = ?", new String[] { "11" });
				db.update("planificacion", values12, "id_planificacion = ?", new String[] { "12" });
				break;
			// Moving from version 2 needs no statements but still counts as executed, so the
			// onUpgrade loop can advance past it.
			case 2:
				break;
			// Versions without a case report false, and onUpgrade then does not advance its
			// counter for them.
			default:
				executed = false;
		}

		return executed;
	}

	/**
	 * Metodo generico para insertar ejercicios en la ejerciciosTable
	 * 
	 * @param db
	 *            Database para realizar el insert
	 * @param ejercicios
	 *            Array de ExercisesData
	 */
	private void insertarEjercicios(SQLiteDatabase db, ExerciseData[] ejercicios) {

		// Wraps the same db handle onCreate received, so these inserts go into the database that
		// is still being created.
		ExerciseDB ejerciciosTable = new ExerciseDB(db);
		for (ExerciseData ejercicio : ejercicios) {
			ejerciciosTable.insert(ejercicio);
		}
	}

}

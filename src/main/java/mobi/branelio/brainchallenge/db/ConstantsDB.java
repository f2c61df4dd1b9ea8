/*
 * Holds the table and column names shared by the database classes, which import them statically to
 * build queries and content values; each string must match the real schema, or the queries that
 * use it fail.
 */
package mobi.branelio.brainchallenge.db;

public class ConstantsDB {
	
	/**
	 * Table names. Each group of column constants below is prefixed with the name of the table it
	 * belongs to.
	 */
	public static final String USUARIO = "usuario";
	public static final String FUNCION_COGNITIVA = "funcion_cognitiva";
	public static final String EJERCICIO = "ejercicio";
	public static final String NIVEL = "nivel";
	public static final String RANGO = "rango";
	public static final String ENTRENAMIENTO_ADAPTATIVO = "entrenamiento_adaptativo";
    public static final String PLANIFICACION = "planificacion";
    public static final String SESION = "sesion";
    public static final String DETALLE_SESION = "detalle_sesion";
	
	/**
	 * Columns of the exercise table; EJERCICIO_ID is joined against
	 * ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO in the list queries of AdaptiveTrainingDB.
	 */
	public static final String EJERCICIO_ID = "id_ejercicio";
	public static final String EJERCICIO_NOMBRE = "nombre";
	public static final String EJERCICIO_ID_FUNCION = "id_funcion";
	public static final String EJERCICIO_DESCRIPCION = "descripcion";
	public static final String EJERCICIO_LECTOESCRITURA = "write_reading";

	/**
	 * The function id column has the same text as EJERCICIO_ID_FUNCION, and "descripcion" appears
	 * in three tables; each constant only names a column, so equal strings in different tables do
	 * not depend on each other.
	 */
	public static final String FUNCION_COGNITIVA_ID = "id_funcion";
	public static final String FUNCION_COGNITIVA_DESCRIPCION = "descripcion";

	public static final String NIVEL_ID = "id_nivel";
	public static final String NIVEL_DESC = "descripcion";
	
	/**
	 * Each range row holds a minimum and a maximum score.
	 */
	public static final String RANGO_ID = "id";
	public static final String RANGO_MIN_SCORE = "min_score";
	public static final String RANGO_MAX_SCORE = "max_score";

    /**
     * Planning columns, including the session time and self-administered time.
     */
    public static final String PLANIFICACION_ID = "id_planificacion";
    public static final String PLANIFICACION_NIVELES = "niveles";
    public static final String PLANIFICACION_EJERCICIOS = "ejercicios";
    public static final String PLANIFICACION_TIEMPO_DE_SESION = "tiempo_de_sesion";
    public static final String PLANIFICACION_TIEMPO_AUTOADMINISTRADO = "tiempo_autoadministrado";

    /**
     * Session columns; SESION_ID and DETALLE_SESION_ID_SESION share the column name id_sesion.
     */
    public static final String SESION_ID_USUARIO = "id_usuario";
    public static final String SESION_ID = "id_sesion";
    public static final String SESION_FECHA = "fecha";
    public static final String SESION_ID_PLANIFICACION = "id_planificacion";

    /**
     * Session-detail columns; several counters come in pairs, a plain value and a _RAW variant.
     */
    public static final String DETALLE_SESION_ID_SESION = "id_sesion";
    public static final String DETALLE_SESION_TIEMPO_TOTAL = "tiempo_total";
    public static final String DETALLE_SESION_EVENTOS = "eventos";
    public static final String DETALLE_SESION_ID_EJECUCION = "id_ejecucion";
    public static final String DETALLE_SESION_ID_EJERCICIO = "id_ejercicio";
    public static final String DETALLE_SESION_ID_NIVEL = "id_nivel";
    public static final String DETALLE_SESION_ACIERTOS = "aciertos";
    public static final String DETALLE_SESION_ACIERTOS_RAW = "aciertos_raw";
    public static final String DETALLE_SESION_FALLOS_POR_OMISION = "fallos_por_omision";
    public static final String DETALLE_SESION_FALLOS_POR_OMISION_RAW = "fallos_por_omision_raw";
    public static final String DETALLE_SESION_FALLOS_COMETIDOS = "fallos_cometidos";
    public static final String DETALLE_SESION_FALLOS_COMETIDOS_RAW = "fallos_cometidos_raw";
    public static final String DETALLE_SESION_TIEMPO_MEDIO_RESPUESTA = "tiempo_medio_respuesta";
    public static final String DETALLE_SESION_TIEMPO_EJECUCION = "tiempo_ejecucion";
    public static final String DETALLE_SESION_TIEMPO_AUTOADMINISTRADO = "tiempo_autoadministrado";
    /**
     * Names the stimulus score column of the session detail.
     */
    public static final String DETALLE_SESION_PS = "puntuacion_stimulus";
    public static final String DETALLE_SESION_TIEMPO = "tiempo";
    public static final String DETALLE_SESION_RESULTADO = "resultado";

    /**
     * Columns written by AdaptiveTrainingDB; the user id and exercise id together select a row in
     * its WHERE_CLAUSE.
     */
    public static final String ENTRENAMIENTO_ADAPTATIVO_ID_USUARIO = "id_usuario";
    public static final String ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO = "id_ejercicio";
    public static final String ENTRENAMIENTO_ADAPTATIVO_NIVEL_EJERCICIO = "nivel_ejercicio";
    public static final String ENTRENAMIENTO_ADAPTATIVO_TENDENCIA = "tendencia";

    /**
     * User columns; USUARIO_ID_PLANIFICACION has the same text as SESION_ID_PLANIFICACION.
     */
    public static final  String USUARIO_ID_USUARIO = "id_usuario";
    public static final  String USUARIO_ID_PLANIFICACION = "id_planificacion";
    public static final  String USUARIO_EDAD = "edad";
    public static final  String USUARIO_MAIL = "mail_usuario";

}

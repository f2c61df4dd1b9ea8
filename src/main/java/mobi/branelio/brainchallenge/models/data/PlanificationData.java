/*
 * Mutable record of a planning: its ID and its session and self-administered times as ints, with
 * ejercicios and niveles held as strings rather than arrays.
 */
package mobi.branelio.brainchallenge.models.data;

public class PlanificationData {
	
	private int idPlanificacion, tiempoSesion, tiempoAutoadministrado;
	private String ejercicios, niveles;
	
	/**
	 * Both strings start as empty text rather than null, so their getters return non-null unless a
	 * setter is handed null; the ints start at 0.
	 */
	public PlanificationData(){
		idPlanificacion = 0;
		tiempoSesion = 0;
		tiempoAutoadministrado = 0;
		ejercicios = "";
		niveles = "";
	}
	
	public int getIdPlanificacion() {
		return idPlanificacion;
	}

	public void setIdPlanificacion(int idPlanificacion) {
		this.idPlanificacion = idPlanificacion;
	}

	public int getTiempoSesion() {
		return tiempoSesion;
	}

	public void setTiempoSesion(int tiempoSesion) {
		this.tiempoSesion = tiempoSesion;
	}

	public int getTiempoAutoadministrado() {
		return tiempoAutoadministrado;
	}

	public void setTiempoAutoadministrado(int tiempoAutoadministrado) {
		this.tiempoAutoadministrado = tiempoAutoadministrado;
	}

	public String getEjercicios() {
		return ejercicios;
	}

	public void setEjercicios(String ejercicios) {
		this.ejercicios = ejercicios;
	}

	public String getNiveles() {
		return niveles;
	}

	public void setNiveles(String niveles) {
		this.niveles = niveles;
	}
    
}

/*
 * Holds one session row: session id, planning id, user id and fecha; DatabaseTest writes fecha as
 * eight date digits followed by 120000.
 */
package mobi.branelio.brainchallenge.models.data;

public class SessionData {

	/**
	 * DatabaseTest shows SessionDB.insert returning its own next id, 1 for an object holding 99.
	 */
	private int idSesion, idPlanificacion, idUsuario;
	private String fecha;

	public int getIdSesion() {
		return idSesion;
	}

	public void setIdSesion(int idSesion) {
		this.idSesion = idSesion;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public int getIdPlanificacion() {
		return idPlanificacion;
	}

	public void setIdPlanificacion(int idPlanificacion) {
		this.idPlanificacion = idPlanificacion;
	}

	public int getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}
}

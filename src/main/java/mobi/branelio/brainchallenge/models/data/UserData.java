/*
 * Carries the usuario fields between UserDB, ConfigFragment and MainActivity.
 */
package mobi.branelio.brainchallenge.models.data;

import java.io.Serializable;

/**
 * One row of the usuario table. Serializable, because it travels in ConfigFragment's arguments.
 */
public class UserData implements Serializable {

	/**
	 * edad 0 means no age group yet and idPlanificacion 0 no planning; MainActivity checks both,
	 * and a fresh database seeds user 1 with both at 0.
	 */
	private int idUsuario, edad, idPlanificacion;
	private String mailUsuario;

	public int getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getMailUsuario() {
		return mailUsuario;
	}

	public void setMailUsuario(String mailUsuario) {
		this.mailUsuario = mailUsuario;
	}

	public int getEdad() {
		return edad;
	}

	public void setEdad(int edad) {
		this.edad = edad;
	}

	public int getIdPlanificacion() {
		return idPlanificacion;
	}

	public void setIdPlanificacion(int idPlanificacion) {
		this.idPlanificacion = idPlanificacion;
	}
}

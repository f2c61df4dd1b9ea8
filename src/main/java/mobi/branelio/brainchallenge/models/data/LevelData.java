/*
 * Holds a level id and description; it has setters but no getters.
 */
package mobi.branelio.brainchallenge.models.data;

public class LevelData {

	private int idNivel;
	private String descripcion;

	public void setIdNivel(int idNivel) {
		this.idNivel = idNivel;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}

/*
 * Holds one cognitive function, its id and description; DatabaseTest reads id 3 as atencion.
 */
package mobi.branelio.brainchallenge.models.data;

public class CognitiveFunctionData {

	private int idFuncion;
	private String descripcion;

	public int getIdFuncion() {
		return idFuncion;
	}

	public void setIdFuncion(int idFuncion) {
		this.idFuncion = idFuncion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}

/*
 * Mutable record of four ints that ties idUsuario and idEjercicio to nivelEjercicio and tendencia,
 * read and written through plain getters and setters.
 */
package mobi.branelio.brainchallenge.models.data;

public class AdaptativeTrainingData {
	
	private int idUsuario;
	private int idEjercicio;
	private int nivelEjercicio;
	private int tendencia;
	
	/**
	 * Every field is set to 0, which equals the int default, so no value marks a field as unset.
	 */
	public AdaptativeTrainingData(){
		idUsuario = 0;
		idEjercicio = 0;
		nivelEjercicio = 0;
		tendencia = 0;
	}
	
	public int getIdUsuario() {
    	return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
    	this.idUsuario = idUsuario;
    }

    public int getIdEjercicio() {
    	return idEjercicio;
    }

    public void setIdEjercicio(int idEjercicio) {
    	this.idEjercicio = idEjercicio;
    }

    public int getNivelEjercicio() {
    	return nivelEjercicio;
    }

    public void setNivelEjercicio(int nivelEjercicio) {
    	this.nivelEjercicio = nivelEjercicio;
    }
    
    public int getTendencia() {
    	return tendencia;
    }

    public void setTendencia(int tendencia) {
    	this.tendencia = tendencia;
    }
    
}

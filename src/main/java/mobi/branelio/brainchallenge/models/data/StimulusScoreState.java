/*
 * Serializable holder that pairs a name with a float execution count and a float Stimulus score,
 * plus a functionId and a level that the constructor sets to 0 and -1.
 */
package mobi.branelio.brainchallenge.models.data;

import java.io.Serializable;

public class StimulusScoreState implements Serializable {

	private float numEjecuciones;
	private float puntuacionStimulus;
	private String nombre;
	private int functionId;
	private int level;

	/**
	 * level starts at -1 rather than 0, so reading 0 back means setLevel was called; functionId
	 * stays 0 until setFunctionId runs.
	 */
	public StimulusScoreState(String nombre, float numEjecuciones,
			float puntuacionStimulus) {
		super();
		this.numEjecuciones = numEjecuciones;
		this.puntuacionStimulus = puntuacionStimulus;
		this.nombre = nombre;
		this.functionId = 0;
		this.level = -1;
	}

	public float getNumEjecuciones() {
		return this.numEjecuciones;
	}

	/**
	 * The count is a float, so fractional values are accepted.
	 */
	public void setNumEjecuciones(float numEjecuciones) {
		this.numEjecuciones = numEjecuciones;
	}

	public float getPuntuacionStimulus() {
		return this.puntuacionStimulus;
	}

	public void setPuntuacionStimulus(float puntuacionStimulus) {
		this.puntuacionStimulus = puntuacionStimulus;
	}

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getFunctionId() {
		return functionId;
	}

	public void setFunctionId(int functionId) {
		this.functionId = functionId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}

/*
 * Plain holder of one exercise: its id, the id of its function, a name, a description and the
 * writeReading value, filled by the full constructor or the setters.
 */
package mobi.branelio.brainchallenge.models.data;

public class ExerciseData {

	private int idExercise, idFunction, writeReading;
	private String name, description;

	/**
	 * Leaves the ints at 0 and the strings null for the setters to fill.
	 */
	public ExerciseData() {
	}

	/**
	 * writeReading comes last, after the two strings, unlike the order of the fields.
	 */
	public ExerciseData(int idExercise, int idFunction, String name, String description, int writeReading) {
		this.idExercise = idExercise;
		this.idFunction = idFunction;
		this.name = name;
		this.description = description;
		this.writeReading = writeReading;
	}

	public int getIdExercise() {
		return idExercise;
	}

	public void setIdExercise(int idExercise) {
		this.idExercise = idExercise;
	}

	public int getIdFunction() {
		return idFunction;
	}

	public void setIdFunction(int idFunction) {
		this.idFunction = idFunction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getWriteReading() {
		return writeReading;
	}

	public void setWriteReading(int writeReading) {
		this.writeReading = writeReading;
	}
}

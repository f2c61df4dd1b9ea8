/*
 * Carries the outcome of one exercise run: its exercise and level, a result, hit, fail and
 * omission counters that each have a raw twin, timing figures, event and time strings, and the
 * user, planning and device IDs.
 */
package mobi.branelio.brainchallenge.models;

public class StimulusInteractiveResponse {
	
	/**
	 * Only result has a setter, so every other field stays at its default (0, 0.0f or null) unless
	 * it is filled from outside this class.
	 */
	private int exerciseID, exerciseLevel, result, hits, fails, userID, planningID, userDeviceID, planningDeviceID;
	private int omissionFails, numExercise, selfAdministeredTime, expiredTime, rawHits, rawFails, rawOmissionFails;
	private float exercutionTime, totalTime, averageReactionTime;
	/**
	 * Both strings default to null, so callers must check them before use.
	 */
	private String eventsArray, timeArray;
	
	public int getExerciseID(){
		return exerciseID;
	}
	public int getSelfAdministeredTime(){
		return selfAdministeredTime;
	}
	public int getExerciseLevel(){
		return exerciseLevel;
	}
	public int getResult(){
		return result;
	}
	public void setResult(int result){
		this.result = result;
	}
	public float getExercutionTime(){
		return exercutionTime;
	}
	public float getTotalTime(){
		return totalTime;
	}
	public int getHits(){
		return hits;
	}
	public int getRawHits() {
		return rawHits;
	}
	public int getFails(){
		return fails;
	}
	public int getRawFails() {
		return rawFails;
	}
	public int getOmissionFails(){
		return omissionFails;
	}
	public int getRawOmissionFails() {
		return rawOmissionFails;
	}
	public float getAverageReactionTime(){
		return averageReactionTime;
	}
	public int getExpiredTime(){
		return expiredTime;
	}
	public String getEventsArray(){
		return eventsArray;
	}
	public String getTimeArray(){
		return timeArray;
	}
	public int getUserID(){
		return userID;
	}
	public int getPlanningID(){
		return planningID;
	}
	public int getUserDeviceID(){
		return userDeviceID;
	}
	public int getPlanningDeviceID(){
		return planningDeviceID;
	}
	public int getNumExercise(){
		return numExercise;
	}
	
}

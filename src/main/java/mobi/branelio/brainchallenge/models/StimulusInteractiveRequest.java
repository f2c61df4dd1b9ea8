/*
 * Holds the parameters of an interactive stimulus session request as a mutable bean: user and
 * planning identifiers with their device records, the planned tests and their levels, timings, and
 * flags for access, execution and progress display. Callers fill it through setters and read it
 * back through getters, and no method checks or relates the values.
 */
package mobi.branelio.brainchallenge.models;

public class StimulusInteractiveRequest {

	/**
	 * idPlanning, idUser and planningTime are not set in the constructor, so they keep Java's
	 * default of 0 until their setters run.
	 */
	private int idUserDevice, idPlanningDevice, idPlanning, idUser, planningTime;
	/**
	 * planifiedTests and planifiedLevels start as null, and nothing here keeps their lengths
	 * equal.
	 */
	private int []planifiedTests;
	private int []planifiedLevels;
	private int selfAdministeredTime;
	private int accessType;
	private int executionType;
	private boolean showProgress;
	private int executedTests;
	
	/**
	 * The defaults are both device IDs at 0, accessType and executionType at 1, progress shown and
	 * no tests executed.
	 */
	public StimulusInteractiveRequest(){
		idUserDevice = 0;
		idPlanningDevice = 0;
		accessType = 1;
		executionType = 1;
		showProgress = true;
		this.executedTests = 0;
	}
	
	public int getAccessType(){
		return accessType;
	}
	
	public int getIdUserDevice(){
		return idUserDevice;
	}
	public int getIdPlanningDevice(){
		return idPlanningDevice;
	}
	public int getIdPlanning(){
		return idPlanning;
	}
	public int getIdUser(){
		return idUser;
	}
	public void setAccessType(int accessType){
		this.accessType = accessType;
	}
	public void setIdUserDevice(int idUserDevice){
		this.idUserDevice = idUserDevice;
	}
	public void setIdPlanningDevice(int idPlanningDevice){
		this.idPlanningDevice = idPlanningDevice;
	}
	public void setIdPlanning(int idPlanning){
		this.idPlanning = idPlanning;
	}
	public void setIdUser(int idUser){
		this.idUser = idUser;
	}
	public int getPlanningTime() {
		return planningTime;
	}
	public void setPlanningTime(int planningTime) {
		this.planningTime = planningTime;
	}
	public int[] getPlanifiedTests() {
		return planifiedTests;
	}
	/**
	 * The array reference is stored as given, so later changes the caller makes to that array show
	 * through getPlanifiedTests.
	 */
	public void setPlanifiedTests(int[] planifiedTests) {
		this.planifiedTests = planifiedTests;
	}
	public int[] getPlanifiedLevels() {
		return planifiedLevels;
	}
	public void setPlanifiedLevels(int[] planifiedLevels) {
		this.planifiedLevels = planifiedLevels;
	}
	public int getSelfAdministeredTime() {
		return selfAdministeredTime;
	}
	public void setSelfAdministeredTime(int selfAdministeredTime) {
		this.selfAdministeredTime = selfAdministeredTime;
	}
	public int getExecutionType() {
		return executionType;
	}
	public void setExecutionType(int executionType) {
		this.executionType = executionType;
	}
	public boolean isShowProgress() {
		return showProgress;
	}
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
	public int getExecutedTests() {
		return executedTests;
	}
	public void setExecutedTests(int executedTests) {
		this.executedTests = executedTests;
	}
	
}

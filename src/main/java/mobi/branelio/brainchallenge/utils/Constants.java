/*
 * Keys for entries in the "config" preferences, the executed-test counter and the session-paused
 * flag, plus LAUNCHES_UNTIL_RATE_PROMPT, a launch count.
 */
package mobi.branelio.brainchallenge.utils;

public class Constants {
    /*****************************
     *************SHARED PREFERENCES CONSTANTS*************
     ******************************/
    public static final String NUM_TEST_EXECUTED_IN_SESSION = "numTestExecuted";
    /****************************
     *************APP CONSTANTS*************
     ******************************/
    public static final int LAUNCHES_UNTIL_RATE_PROMPT = 3;
    public static final String SESSION_PAUSED = "sessionPaused";
}

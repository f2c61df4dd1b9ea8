/*
 * Holds two shared string constants, DB_STIMULUS and DB_PASS.
 */
package mobi.branelio.brainchallenge.utils;

public class EnvironmentConstants {
    public static final String DB_STIMULUS = "DBStimulusTrainer.db";
    public static final String DB_PASS = "DB_PASSWORD_PLACEHOLDER";
}

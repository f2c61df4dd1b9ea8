// Plain stand-in for the exercise engine's callback types (the engine itself is not rebuilt here).
package mobi.branelio.types;

public enum CallbackTypes {
    END_TEST,
    END_PLANNING,
    PAUSE_SESSION
}

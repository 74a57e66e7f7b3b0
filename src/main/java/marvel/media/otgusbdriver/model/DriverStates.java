/*
 * Groups two enums: an idle or processing phase, and the possible outcomes of a copy, including
 * unmounted storage and too little space.
 */
package marvel.media.otgusbdriver.model;

public class DriverStates {

    public enum Phase {
        IDLE,
        PROCESSING
    }

    public enum CopyResult {
        INSUFFICIENT_SPACE,
        SUCCESS,
        FAILED,
        NOT_MOUNTED
    }


}

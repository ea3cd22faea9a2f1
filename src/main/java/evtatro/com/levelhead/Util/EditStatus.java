package evtatro.com.levelhead.Util;

/**
 * The states of editing the favorites grid, in the order they occur; NONE is 0, the adapter's
 * starting state.
 */
public enum EditStatus {
    NONE(0),
    STARTED(1),
    EDITING(2),
    MOVING(3);

    public final int thisStatus;

    EditStatus(int status) {
        thisStatus = status;
    }

    public int value() {
        return this.thisStatus;
    }
}

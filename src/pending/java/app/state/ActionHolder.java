package app.state;

import app.action.PendingAction;

public final class ActionHolder {
    public static final ActionHolder INSTANCE;
    /**
     * volatile makes each write visible to other threads; set and take lock on the holder.
     */
    private static volatile ActionState current;
    public static final int CAPACITY;

    static {
        INSTANCE = new ActionHolder();
        CAPACITY = 8;
        ActionHolder.current = ActionState.Empty.INSTANCE;
    }

    private ActionHolder() {
        super();
    }

    /**
     * Replaces any action not yet taken.
     */
    public final synchronized void set(PendingAction action) {
        ActionHolder.current = new ActionState.Loaded(action);
    }

    // Hands out the stored value once, then resets it to empty.
    public final synchronized ActionState take() {
        ActionState previous = ActionHolder.current;
        ActionHolder.current = ActionState.Empty.INSTANCE;
        return previous;
    }
}

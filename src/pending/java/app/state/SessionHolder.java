/*
 * Keeps one static ErrorBody that starts as Empty. set stores a Loaded value pairing an
 * Announcement with a Question, and take returns the current value and resets it to Empty, so a
 * second take returns Empty. Both methods lock the single INSTANCE.
 */
package app.state;

import app.model.Announcement;
import app.model.Question;

public final class SessionHolder {
    private static ErrorBody current;
    public static final SessionHolder INSTANCE;
    public static final int CAPACITY;

    static {
        INSTANCE = new SessionHolder();
        CAPACITY = 8;
        SessionHolder.current = ErrorBody.Empty.INSTANCE;
    }

    private SessionHolder() {
        super();
    }

    public final synchronized void set(Announcement entry, Question question) {
        SessionHolder.current = new ErrorBody.Loaded(entry, question);
    }

    // Hands out the stored value once, then resets it to empty.
    public final synchronized ErrorBody take() {
        ErrorBody previous = SessionHolder.current;
        SessionHolder.current = ErrorBody.Empty.INSTANCE;
        return previous;
    }
}

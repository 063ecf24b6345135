/*
 * Single-action callback contract, with a stateless shared NoOp instance whose fire does nothing.
 */
package app.resolve;

public interface Trigger {
    void fire();

    public final class NoOp implements Trigger {
        public static final NoOp INSTANCE;

        static {
            INSTANCE = new NoOp();
        }

        private NoOp() {
            super();
        }

        @Override
        public void fire() {
        }
    }

}

// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
package com.anythink.core.api;

public class ATAdCreateConfig {
    public static class Builder {
        public Builder setMultiton(boolean multiton) {
            return this;
        }

        public ATAdCreateConfig build() {
            return new ATAdCreateConfig();
        }
    }
}

// Stand-in for Flurry Analytics (com.flurry.android.FlurryAgent), written for this project: only the
// members the app calls. Analytics only, so every call does nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void logEvent(String eventId) {
    }

    public static class Builder {

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        /**
         * Starts nothing, unlike Flurry's Builder.build, which sets up the agent with the key.
         */
        public void build(Context context, String apiKey) {
        }
    }
}

/*
 * Lives in EventBus's own package so it can clear the package-private defaultInstance field; the
 * next getDefault() then builds a new bus.
 */
package org.greenrobot.eventbus;

/**
 * Gives the next test a fresh default bus, as a new app process has: under Robolectric statics outlive a test, and
 * screens a test left open would otherwise still receive the next test's events.
 */
public final class EventBusReset {
    private EventBusReset() {
    }

    public static void reset() {
        EventBus.defaultInstance = null;
    }
}

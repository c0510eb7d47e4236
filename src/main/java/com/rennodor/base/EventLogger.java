/*
 * Exposes a static logEvent method that takes an event name and a label.
 */
package com.rennodor.base;

public class EventLogger {
    public static void logEvent(String eventName, String eventLabel) {
    }
}

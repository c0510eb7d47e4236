/*
 * Keeps one Otto Bus, created at class load, shared by all callers.
 */
package com.rennodor.base;

import com.squareup.otto.Bus;

public class BusHolder {
    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}

package com.rennodor.base;

import com.squareup.otto.Bus;

/**
 * Holds one shared instance, created once when this class is first loaded.
 */
public class ClientHolder {
    private static final Bus client = new Bus();

    public static Bus getClient() {
        return client;
    }
}

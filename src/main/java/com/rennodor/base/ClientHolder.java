package com.rennodor.base;

import com.a.a.b;

/**
 * Holds one shared instance, created once when this class is first loaded.
 */
public class ClientHolder {
    private static final b client = new b();

    public static b getClient() {
        return client;
    }
}

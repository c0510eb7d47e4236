// Stand-in for Google Play services' exception (not served by any registry here).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}

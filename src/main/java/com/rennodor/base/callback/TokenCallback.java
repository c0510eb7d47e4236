/*
 * Serializable callback that hands one token string to its implementer.
 */
package com.rennodor.base.callback;

import java.io.Serializable;

public interface TokenCallback extends Serializable {

    public void onTokenReceived(String token);
}

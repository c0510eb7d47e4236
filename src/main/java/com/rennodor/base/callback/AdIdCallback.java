/*
 * Serializable callback that hands one advertising-ID string to its implementer.
 */
package com.rennodor.base.callback;

import java.io.Serializable;

public interface AdIdCallback extends Serializable {

    public void onAdIdReceived(String adId);
}

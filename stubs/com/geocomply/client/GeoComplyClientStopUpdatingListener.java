// Stand-in for the location client SDK, which is not served: hears that updating stopped.
package com.geocomply.client;

public interface GeoComplyClientStopUpdatingListener {
    void onStopUpdating(Error error, String message);
}

// Stand-in for the location client SDK, which is not served: hears the geo packet or the failure of a request.
package com.geocomply.client;

public interface GeoComplyClientListener {
    void onGeolocationAvailable(String data);

    void onGeolocationFailed(Error error, String message);
}

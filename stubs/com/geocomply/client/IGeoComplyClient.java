// Stand-in for the location client SDK, which is not served: the client interface with the kinds of location service it watches.
package com.geocomply.client;

public interface IGeoComplyClient {
    enum LocationServiceType {
        LOCATION,
        WIFI
    }
}

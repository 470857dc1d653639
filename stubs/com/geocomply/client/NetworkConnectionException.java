// Stand-in for the location client SDK, which is not served: one of the exceptions its requestGeolocation declares.
package com.geocomply.client;

public class NetworkConnectionException extends Exception {
    public NetworkConnectionException(String message) {
        super(message);
    }
}

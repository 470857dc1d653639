// Stand-in for the location client SDK, which is not served: one of the exceptions its requestGeolocation declares.
package com.geocomply.client;

public class InvalidLicenseFormatException extends Exception {
    public InvalidLicenseFormatException(String message) {
        super(message);
    }
}

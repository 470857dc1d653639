// Stand-in for the location client SDK, which is not served: the result codes it reports to its listeners.
package com.geocomply.client;

public enum Error {
    NONE(0, "No error"),
    INVALID_LICENSE(1, "The location check has no licence. Please try again later.");

    private final int code;
    private final String message;

    Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for the location client SDK, which is not served: hears that Bluetooth is off.
package com.geocomply.client;

public interface GeoComplyClientBluetoothListener {
    void onBluetoothDisable(String message);
}

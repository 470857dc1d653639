// Stand-in for the location client SDK, which is not served: a request answers the event listener
// asynchronously on the main looper with a geo packet built from the request's own fields
// (reason, user id, licence, custom fields) when a licence is set, and with a failure otherwise.
package com.geocomply.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GeoComplyClient implements IGeoComplyClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> customFields = new HashMap<>();

    private GeoComplyClientListener eventListener;
    private GeoComplyClientDeviceConfigListener deviceConfigEventListener;
    private GeoComplyClientStopUpdatingListener stopUpdatingListener;
    private GeoComplyClientBluetoothListener bluetoothListener;

    private String geolocationReason;
    private String userId;
    private String license;
    private Runnable pendingRequest;

    public GeoComplyClient(Context context) {
        this.context = context;
    }

    public GeoComplyClientListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(GeoComplyClientListener eventListener) {
        this.eventListener = eventListener;
    }

    public GeoComplyClientDeviceConfigListener getDeviceConfigEventListener() {
        return deviceConfigEventListener;
    }

    public void setDeviceConfigEventListener(GeoComplyClientDeviceConfigListener deviceConfigEventListener) {
        this.deviceConfigEventListener = deviceConfigEventListener;
    }

    public GeoComplyClientStopUpdatingListener getStopUpdatingListener() {
        return stopUpdatingListener;
    }

    public void setStopUpdatingListener(GeoComplyClientStopUpdatingListener stopUpdatingListener) {
        this.stopUpdatingListener = stopUpdatingListener;
    }

    public GeoComplyClientBluetoothListener getBluetoothListener() {
        return bluetoothListener;
    }

    public void setBluetoothListener(GeoComplyClientBluetoothListener bluetoothListener) {
        this.bluetoothListener = bluetoothListener;
    }

    public String getGeolocationReason() {
        return geolocationReason;
    }

    public void setGeolocationReason(String geolocationReason) {
        this.geolocationReason = geolocationReason;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    /**
     * One request at a time: a second call before the answer has been delivered throws.
     */
    public void requestGeolocation() throws GeolocationInProgressException {
        if (pendingRequest != null) {
            throw new GeolocationInProgressException("A geolocation request is already in progress");
        }
        final String packet = license == null || license.isEmpty() ? null : buildPacket();
        pendingRequest = new Runnable() {
            @Override
            public void run() {
                pendingRequest = null;
                if (eventListener == null) {
                    return;
                }
                if (packet != null) {
                    eventListener.onGeolocationAvailable(packet);
                } else {
                    eventListener.onGeolocationFailed(Error.INVALID_LICENSE, Error.INVALID_LICENSE.getMessage());
                }
            }
        };
        handler.post(pendingRequest);
    }

    /**
     * Drops an answer not yet delivered and tells the stop listener.
     */
    public void stopUpdating() {
        if (pendingRequest != null) {
            handler.removeCallbacks(pendingRequest);
            pendingRequest = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stopUpdatingListener != null) {
                    stopUpdatingListener.onStopUpdating(Error.NONE, "Updating stopped");
                }
            }
        });
    }

    private String buildPacket() {
        try {
            JSONObject packet = new JSONObject();
            packet.put("reason", geolocationReason == null ? "" : geolocationReason);
            packet.put("userId", userId == null ? "" : userId);
            packet.put("license", license);
            packet.put("customFields", new JSONObject(customFields));
            return packet.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

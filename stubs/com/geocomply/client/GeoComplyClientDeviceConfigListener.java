// Stand-in for the location client SDK, which is not served: hears that location services of the device are off.
package com.geocomply.client;

import java.util.Set;

public interface GeoComplyClientDeviceConfigListener {
    boolean onLocationServicesDisabled(Set<IGeoComplyClient.LocationServiceType> serviceTypes);
}

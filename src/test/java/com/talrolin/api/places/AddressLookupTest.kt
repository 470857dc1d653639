/*
 * Drives an address lookup through the site bridge and parses the JSON array of matches carried by
 * the reply script. The geocoder is read by reflection from a top-level property so that its
 * Robolectric shadow can be given canned results.
 */
package com.talrolin.api.places

import android.location.Address
import android.location.Geocoder
import com.framework.BettingScreen
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * Address lookup from the site: the platform geocoder (here Robolectric's) answers off the main
 * thread, the matches go back to the site as `lookupAddressResponse`.
 */
@RunWith(RobolectricTestRunner::class)
class AddressLookupTest {

    /**
     * Remembers the last script so the wait ends only on a new one. substringBefore with an empty
     * default makes a script without an array fail the prefix check.
     */
    private fun BettingScreen.lookup(search: String): JSONArray {
        val before = lastScript
        site.lookupAddressRequest(search)
        until("a lookup answer") { lastScript != before }
        val script = lastScript!!
        assertEquals("  window.mobileBridge.lookupAddressResponse( ", script.substringBefore("[", ""))
        // The array lies between the opening "( " and the last " )" of the call.
        return JSONArray(script.substringAfter("( ").substringBeforeLast(" )"))
    }

    @Test
    fun siteGetsTheMatchingAddresses() {
        val screen = BettingScreen()
        // the geocoder prepared at start (initPlaces) is the one the lookup asks
        val geocoder = Class.forName("com.talrolin.api.places.PlacesKt").getDeclaredField("geocoder")
            .apply { isAccessible = true }.get(null) as Geocoder

        // With no canned results the geocoder finds nothing, and the site gets an empty array.
        assertEquals(0, screen.lookup("Nowhere 99").length())

        val address = Address(Locale.US).apply {
            setAddressLine(0, "1 Main St, Springfield, IL 62704, USA")
            subThoroughfare = "1"; thoroughfare = "Main St"; locality = "Springfield"
            postalCode = "62704"; adminArea = "IL"; countryCode = "US"
            latitude = 39.8; longitude = -89.6
        }
        // The shadow now returns this address for the lookup, and its fields come back under the
        // site's key names, such as adminArea as AddressJurisdictionCode.
        shadowOf(geocoder).setFromLocation(listOf(address))
        val found = screen.lookup("1 Main St Springfield").getJSONObject(0)
        assertEquals("1 Main St, Springfield, IL 62704, USA", found.getString("Address"))
        assertEquals("1 Main St", found.getString("AddressStreet"))
        assertEquals("Springfield", found.getString("AddressCity"))
        assertEquals("62704", found.getString("AddressPostalCode"))
        assertEquals("IL", found.getString("AddressJurisdictionCode"))
        assertEquals(39.8, found.getDouble("Latitude"), 0.0)

        // an empty search does not ask the geocoder
        assertEquals(0, screen.lookup(" ").length())
        screen.close()
    }
}

/*
 * initPlaces may create the shared geocoder up front; otherwise the first lookup creates it. Each
 * lookup is queued on one background thread, and answer turns the addresses into JSON and posts
 * them to WebViewManager on the main thread.
 */
package com.talrolin.api.places

import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.framework.Logger
import com.framework.WebViewManager
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * Address lookup for the site with the platform geocoder: the search runs off the main thread and
 * the matches go back to the site on the main thread as a JSON list (empty when nothing matches).
 */
private var geocoder: Geocoder? = null
/**
 * A single thread, so lookups start one at a time in the order requested.
 */
private val lookupExecutor = Executors.newSingleThreadExecutor()

private const val MAX_RESULTS = 5

fun initPlaces(context: Context) {
    geocoder = Geocoder(context.applicationContext)
}

fun lookupAddressRequest(search: String, activity: Activity) {
    // Without initPlaces the activity's application context is used, and that geocoder is kept for
    // later lookups.
    val coder = geocoder ?: Geocoder(activity.applicationContext).also { geocoder = it }
    lookupExecutor.execute {
        // A blank search skips the geocoder and answers with the empty list "[]".
        if (search.isBlank()) {
            answer(emptyList())
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the listener form is used; its callbacks may arrive on another thread,
            // which is fine because answer posts to the main thread itself.
            coder.getFromLocationName(search, MAX_RESULTS, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) = answer(addresses)

                override fun onError(errorMessage: String?) {
                    Logger.e("Places", "lookupAddressRequest failed: $errorMessage", false)
                    answer(emptyList())
                }
            })
        } else {
            // The older blocking call may return null or throw, for example an IOException when
            // the service is unavailable; both cases give an empty answer.
            answer(try {
                @Suppress("DEPRECATION")
                coder.getFromLocationName(search, MAX_RESULTS) ?: emptyList()
            } catch (e: Exception) {
                Logger.e("Places", "lookupAddressRequest failed", e, false)
                emptyList()
            })
        }
    }
}

private fun answer(addresses: List<Address>) {
    val result = JSONArray()
    addresses.forEach { result.put(toJson(it)) }
    // WebViewManager is always reached on the main thread, whichever thread answer runs on.
    Handler(Looper.getMainLooper()).post { WebViewManager.lookupAddressResponse(result.toString()) }
}

private fun toJson(address: Address): JSONObject {
    // maxAddressLineIndex is -1 when there are no lines, so 0..-1 is empty and "Address" becomes
    // "".
    val lines = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
    // For example, 12 and Main St give "12 Main St"; a missing part is left out, and with both
    // missing the result is "".
    val street = listOfNotNull(address.subThoroughfare, address.thoroughfare).joinToString(" ")
    return JSONObject().apply {
        put("Address", lines.joinToString(", "))
        put("AddressStreet", street)
        put("AddressCity", address.locality ?: "")
        put("AddressPostalCode", address.postalCode ?: "")
        put("AddressJurisdictionCode", address.adminArea ?: "")
        put("CountryCode", address.countryCode ?: "")
        // Unknown coordinates are sent as JSON null rather than 0.
        put("Latitude", if (address.hasLatitude()) address.latitude else JSONObject.NULL)
        put("Longitude", if (address.hasLongitude()) address.longitude else JSONObject.NULL)
    }
}

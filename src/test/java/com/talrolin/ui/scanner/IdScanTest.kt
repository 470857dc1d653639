/*
 * Tests the ID-scan path without a camera. The site's microBlink call starts
 * CameraXLivePreviewActivity for a result. Barcodes are then fed straight into
 * BarcodeScannerProcessor's private onSuccess by reflection, built by barcode() over a dynamic
 * proxy and filled by license(). The first test carries the scanner's result back to the betting
 * activity and reads the JSON passed to the site script. The second checks which batches finish
 * the scanner, and how the ZIP and the birth date are written.
 */
package com.talrolin.ui.scanner

import android.app.Activity
import android.graphics.Rect
import androidx.camera.view.PreviewView
import com.framework.BettingScreen
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.internal.zzj
import com.talrolin.qcasino.ia.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * ID scan: the site's microBlink opens the scanner; no camera frame arrives on this host, so the
 * processor is handed decoded barcodes the way the detector hands them on.
 */
@RunWith(RobolectricTestRunner::class)
class IdScanTest {

    /** A barcode as the detector builds it: PDF417, with licence fields when [license] is given. */
    private fun barcode(license: Barcode.DriverLicense?): Barcode {
        // The proxy answers zzj's methods by name with fixed values, and the zzg answer depends on
        // whether a licence was given. Any other method returns null, so a call to one with a
        // primitive return type would throw.
        val source = Proxy.newProxyInstance(zzj::class.java.classLoader, arrayOf(zzj::class.java)) { _, method, _ ->
            when (method.name) {
                "zza" -> Rect(10, 20, 300, 120)
                "zzc" -> "@ANSI 636000"
                "zzf" -> Barcode.FORMAT_PDF417
                "zzg" -> if (license != null) Barcode.TYPE_DRIVER_LICENSE else Barcode.TYPE_TEXT
                "zzp" -> license
                else -> null
            }
        } as zzj
        return Barcode(source)
    }

    /**
     * Only the birth date and ZIP vary between tests. The first test reads the names, street, city
     * and state back from the JSON, so those fixed values are tied to its asserts.
     */
    private fun license(birthDate: String, zip: String) = Barcode.DriverLicense("DL", "JANE", "Q", "DOE", "2",
        "1 MAIN ST", "SPRINGFIELD", "IL", zip, "D123", "01012020", "01012028", birthDate, "USA")

    private fun scan(activity: Activity, barcodes: List<Barcode>) {
        val processor = BarcodeScannerProcessor(activity)
        // onSuccess is private, so it is looked up by its exact parameter types and opened with
        // isAccessible before invoke. Renaming it or changing its parameters breaks this at run
        // time, not at compile time.
        BarcodeScannerProcessor::class.java.getDeclaredMethod("onSuccess", List::class.java, GraphicOverlay::class.java)
            .apply { isAccessible = true }
            .invoke(processor, barcodes, activity.findViewById<GraphicOverlay>(R.id.graphic_overlay))
        // Each call makes its own processor and stops it, so between batches only the activity is
        // shared.
        processor.stop()
    }

    @Test
    fun scannedLicenceReachesTheSite() {
        val screen = BettingScreen()
        screen.site.microBlink("")
        val started = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals(998, started.requestCode)
        assertEquals(CameraXLivePreviewActivity::class.java.name, started.intent.component!!.className)

        val scanner = Robolectric.buildActivity(CameraXLivePreviewActivity::class.java, started.intent).setup().get()
        assertNotNull(scanner.findViewById<PreviewView>(R.id.preview_view))
        scan(scanner, listOf(barcode(license("01021990", "627040000"))))
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)

        // receiveResult replays the scanner's result code and intent to the betting activity as if
        // the scanner had returned. idle then lets the result reach the web view as a script.
        shadowOf(screen.activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        screen.idle(10)
        val script = screen.lastScript!!
        assertTrue(script, script.startsWith("  window.mobileBridge.microBlinkResponse( "))
        // The script wraps the JSON as "( json )", so the text between the first "( " and the last
        // " )" is what gets parsed.
        val json = JSONObject(script.substringAfter("( ").substringBeforeLast(" )"))
        assertEquals("JANE", json.getString("FirstName"))
        assertEquals("DOE", json.getString("LastName"))
        // The birth date 01021990 is sent as 01/02/1990: two digits, two digits and four digits,
        // split by slashes.
        assertEquals("01/02/1990", json.getString("DateOfBirth"))
        assertEquals("1 MAIN ST", json.getString("AddressStreet"))
        assertEquals("SPRINGFIELD", json.getString("AddressCity"))
        // The ZIP 627040000 is sent as 62704, its first five digits.
        assertEquals("62704", json.getString("AddressPostalCode"))
        assertEquals("IL", json.getString("AddressJurisdictionCode"))
        screen.close()
    }

    @Test
    fun onlyLicenceBarcodesEndTheScan() {
        val scanner = Robolectric.buildActivity(CameraXLivePreviewActivity::class.java).setup().get()
        // An empty batch, then a batch holding only a text barcode, both leave the scanner open.
        scan(scanner, emptyList())
        scan(scanner, listOf(barcode(null)))
        assertFalse(scanner.isFinishing)

        // a short ZIP is kept whole, an empty birth date is left out
        scan(scanner, listOf(barcode(null), barcode(license("", "1234"))))
        // The licence comes second in the batch, after a text barcode, and still finishes the
        // scanner.
        assertTrue(scanner.isFinishing)
        // In this test the JSON is read from the scanner's own result under this extra key, since
        // no betting screen takes it.
        val json = JSONObject(shadowOf(scanner).resultIntent.getStringExtra("com.talrolin.qcasino.ia.BARCODE_RESULT")!!)
        assertEquals("1234", json.getString("AddressPostalCode"))
        assertFalse(json.has("DateOfBirth"))
    }
}

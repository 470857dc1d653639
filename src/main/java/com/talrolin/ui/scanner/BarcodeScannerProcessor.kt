/*
 * Runs ML Kit barcode detection, limited to PDF417, on images passed through the
 * VisionProcessorBase pipeline. Every detected code is drawn on the overlay. A code that ML Kit
 * parses as a driver licence is turned into a JSON string of name, birth date and address fields,
 * returned to the calling activity as a result extra, and the activity is then finished. stop
 * releases the scanner after the base cleanup.
 */
package com.talrolin.ui.scanner

import android.app.Activity
import android.content.Intent
import com.framework.Logger
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import org.json.JSONObject

class BarcodeScannerProcessor (var context : Activity) :
    VisionProcessorBase<List<Barcode>>(context) {

    private val barcodeScanner: BarcodeScanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_PDF417)
            .build())

    override fun stop() {
        super.stop()
        barcodeScanner.close()
    }

    override fun detectInImage(image: InputImage): Task<List<Barcode>> {
        return barcodeScanner.process(image)
    }

    override fun onSuccess(barcodes : List<Barcode>, graphicOverlay : GraphicOverlay) {
        if (barcodes.isEmpty()) {
            Logger.d("LogTagForTest", "No barcode has been detected")
        }
        for (barcode in barcodes) {
            graphicOverlay.add(BarcodeGraphic(graphicOverlay, barcode))
            if(barcode != null) {
                // Only codes parsed as driver licences produce a result; other codes are only
                // drawn.
                val driverLicense = barcode.driverLicense
                if (driverLicense != null) {
                    val json = JSONObject()
                    var value : String = driverLicense.firstName ?: ""
                    json.put("FirstName",value)

                    value = driverLicense.lastName ?: ""
                    json.put("LastName",value)

                    value = driverLicense.birthDate?:""
                    if(value.isNotEmpty()){
                        // Inserts slashes after the second and fourth characters, so "01151990"
                        // becomes "01/151990" and then "01/15/1990". The key is left out when the
                        // birth date is empty.
                        val dateBuilder = StringBuilder(value)
                        dateBuilder.insert(2,"/")
                        dateBuilder.insert(5,"/")
                        json.put("DateOfBirth",dateBuilder.toString())
                    }

                    value = driverLicense.addressStreet ?: ""
                    json.put("AddressStreet",value)

                    value = driverLicense.addressCity ?: ""
                    json.put("AddressCity",value)

                    value = driverLicense.addressZip ?: ""
                    // Cuts a longer ZIP to five characters, so "123456789" becomes "12345".
                    if (value.length > 5)
                        value = value.substring(0, 5)
                    json.put("AddressPostalCode",value)

                    value = driverLicense.addressState ?: ""
                    json.put("AddressJurisdictionCode",value)

                    // Returns the JSON under this extra key with RESULT_OK and closes the scanning
                    // activity.
                    context.setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("com.talrolin.qcasino.ia.BARCODE_RESULT",json.toString())
                    })
                    context.finish()
                }
            }
        }
    }

    override fun onFailure(e : Exception) {
        Logger.d(TAG, "Barcode detection failed $e")
    }

    companion object {
        private const val TAG = "BarcodeScannerProcessor"
    }
}

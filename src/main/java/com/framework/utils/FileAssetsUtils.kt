/*
 * Reads a whole asset file into one string. getStringFromFile opens the asset by path and passes
 * the stream to convertStreamToString, which reads it line by line. Errors are logged rather than
 * thrown.
 */
package com.framework.utils

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object FileAssetsUtils {

    val TAG = "FileAssetsUtils"

    private fun convertStreamToString(inputStream: InputStream): String {
        val sb = StringBuilder()
        try {
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = null
            // Each line, the last one included, gets a trailing "\n", so an asset holding "a\nb"
            // comes back as "a\nb\n".
            while (reader.readLine().also { line = it } != null) {
                sb.append(line).append("\n")
            }
            reader.close()
        } catch (e: Exception) {
            Log.d(TAG, "ERROR: ", e)
        }
        return sb.toString()
    }

    /**
     * Returns empty text if the asset can't be opened; if reading fails partway, it returns the
     * lines read before the failure.
     */
    fun getStringFromFile(context: Context, filePath: String): String {
        var ret = ""
        try {
            val inputStream = context.resources.assets.open(filePath)
            ret = convertStreamToString(inputStream)
            inputStream.close()
        } catch (e: Exception) {
            Log.d(TAG, "ERROR: ", e)
        }

        return ret
    }
}

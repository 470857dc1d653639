/*
 * Gson model of the updates.json payload: a list of release entries under the MIOSK key, each with
 * size, MD5 checksum, download URL and version fields.
 */
package com.talrolin.api.updater

import com.google.gson.annotations.SerializedName

data class UpdaterDTO(
    @SerializedName("MIOSK")
    val mIOSK: List<MIOSK>
) {
    data class MIOSK(
        @SerializedName("Hidden")
        val hidden: Boolean,
        @SerializedName("Size")
        val size: Long,
        @SerializedName("MD5")
        val md5: String,
        @SerializedName("URL")
        val url: String,
        @SerializedName("VersionCode")
        val versionCode: Int,
        @SerializedName("VersionName")
        val versionName: String
    )
}

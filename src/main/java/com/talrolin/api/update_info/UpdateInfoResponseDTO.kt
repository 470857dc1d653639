package com.talrolin.api.update_info

import com.google.gson.annotations.SerializedName

/**
 * The update notice (updates_android.json) Splash reads: the newest build, a build to ignore,
 * whether the update is mandatory or hidden in release builds, the texts and the store URL.
 */
data class UpdateInfoResponseDTO(
    @SerializedName("build")
    val build: Int,
    @SerializedName("ignoreVersion")
    val ignoreVersion: Int,
    @SerializedName("mandatory")
    val mandatory: Boolean,
    @SerializedName("doNotShowInReleaseMode")
    val doNotShowInReleaseMode: Boolean,
    @SerializedName("title")
    val title: String,
    @SerializedName("subTitle")
    val subTitle: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("url")
    val url: String
)

/*
 * Gson-decoded maintenance notice: JSON keys title, text, footer and retryAfter map onto the
 * matching properties.
 */
package com.framework

import com.google.gson.annotations.SerializedName

data class MaintenancePage(
    @SerializedName("title")
    val title : String,
    @SerializedName("text")
    val text : String ,
    @SerializedName("footer")
    val footer : String,
    @SerializedName("retryAfter")
    val retryAfter : Int,
)

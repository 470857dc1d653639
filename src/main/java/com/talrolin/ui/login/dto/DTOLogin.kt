/*
 * Holds a login response parsed by Gson, mapping snake_case JSON keys to fields; missing keys
 * leave empty strings or a zero user id.
 */
package com.talrolin.ui.login.dto

import com.google.gson.annotations.SerializedName

data class DTOLogin(
    @SerializedName("token") val token: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("first_name") val firstName: String = "",
    @SerializedName("last_name") val lastName: String = "",
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("email") val email: String = ""
)

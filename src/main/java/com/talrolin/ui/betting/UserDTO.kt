/*
 * Models JSON read with Gson through SerializedName keys; every field is nullable, so keys missing
 * from the payload are left null.
 */
package com.talrolin.ui.betting

import com.google.gson.annotations.SerializedName

data class UserDTO(


    @SerializedName("error_code") val errorCode : String?,
    @SerializedName("error_message") val errorMessage : Any?,
    @SerializedName("login") var login : Login?,
    @SerializedName("password")  val password : Any?) {

    /**
     * Nested login block; its fields are var, so they can change after parsing.
     */
    data class Login(

        @SerializedName("isLoginSuccessful")
        var isLoginSuccessful: Boolean?,

        @SerializedName("playerId")
        var playerId: String?,

        @SerializedName("geolocationUserId")
        var geolocationUserId: String?) {
    }

}

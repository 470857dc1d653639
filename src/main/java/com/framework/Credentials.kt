/*
 * Username and password pair; its SerializedName keys override GsonHelper's underscore naming
 * policy.
 */
package com.framework

import com.google.gson.annotations.SerializedName

data class Credentials(

    @SerializedName("username")
    val username: String,

    @SerializedName("password")
    val password: String


)

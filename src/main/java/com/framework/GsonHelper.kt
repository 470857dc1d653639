/*
 * Shares one lazily built Gson that maps camelCase fields to underscore keys, e.g. userId to
 * user_id.
 */
package com.framework

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHelper {

    val gson: Gson by lazy {
        GsonBuilder().run {
            setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            create()
        }
    }
}

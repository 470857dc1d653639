package com.framework.utils

import android.content.Context
import android.webkit.CookieManager
import com.framework.Logger

object UIUtils {
    /**
     * Scale is densityDpi / 160. At 480 dpi, 10 dp becomes 30 px.
     */
    fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return dp * (metrics.densityDpi / 160f)
    }

    fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return px / (metrics.densityDpi / 160f)
    }

    /**
     * Takes the first ";"-separated pair whose text contains cookieName and an "=" and returns the
     * text between its first and second "=". Returns empty text when the site has no cookies or none
     * match.
     */
    fun getCookie(url: String, cookieName: String): String {
        var cookieValue = ""
        Logger.d("COOKIES", "COOKIES------")
        val cookieManager = CookieManager.getInstance()
        val cookies: String = cookieManager.getCookie(url) ?: return cookieValue
        val pairs = cookies.split(";");
        Logger.d("COOKIES","COOKIES ALL:" + pairs)
        for(pair in pairs){
            Logger.d("COOKIES","COOKIES:" + pair)
            if(pair.contains(cookieName)){
                val nameAndValue = pair.split("=");
                if (nameAndValue.size > 1) {
                    cookieValue = nameAndValue[1]
                    break
                }
            }
        }
        return cookieValue
    }
}

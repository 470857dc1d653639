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
     * Takes the first ";"-separated pair whose text contains CookieName and an "=" and returns the
     * text between its first and second "=". Returns empty text when the site has no cookies or none
     * match.
     */
    fun getCookie(siteName: String, CookieName: String): String {
        var CookieValue = ""
        Logger.d("COOKIES", "COOKIES------")
        val cookieManager = CookieManager.getInstance()
        val cookies: String = cookieManager.getCookie(siteName) ?: return CookieValue
        val temp = cookies.split(";");
        Logger.d("COOKIES","COOKIES ALL:" + temp)
        for(ar1 in temp){
            Logger.d("COOKIES","COOKIES:" + ar1)
            if(ar1.contains(CookieName)){
                val temp1 = ar1.split("=");
                if (temp1.size > 1) {
                    CookieValue = temp1[1]
                    break
                }
            }
        }
        return CookieValue
    }
}

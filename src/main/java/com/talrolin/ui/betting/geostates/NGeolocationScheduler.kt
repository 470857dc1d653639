package com.talrolin.ui.betting.geostates

interface NGeolocationScheduler {
    /**
     * Plans the next periodic check nextCallInMilliSeconds from now.
     */
    fun scheduleNextCall(nextCallInMilliSeconds: Long)
}

package com.talrolin.ui.betting.geostates

interface NGeoStateCheckContext {
    /**
     * Starts the check, or queues it while another one runs. Main thread only.
     */
    fun requestGeolocation(geoStateCheck: NGeoStateCheck)

    /**
     * Drops the queued check and stops reporting the running one.
     */
    fun cancelGeolocation()
}

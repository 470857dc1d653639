package com.framework

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SchedulerProviderDefault @Inject constructor(): SchedulerProvider {
    override fun ui(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    /**
     * Network work runs on the I/O pool, which grows as blocking requests need threads.
     */
    override fun network(): Scheduler {
        return Schedulers.io()
    }

    /**
     * Starts a fresh, unpooled thread for each worker.
     */
    override fun newThread(): Scheduler {
        return Schedulers.newThread()
    }
}

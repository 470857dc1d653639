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
     * Network work runs on the computation pool, which is sized to the CPU cores.
     */
    override fun network(): Scheduler {
        return Schedulers.computation()
    }

    /**
     * Starts a fresh, unpooled thread for each worker.
     */
    override fun newThread(): Scheduler {
        return Schedulers.newThread()
    }
}

/*
 * Abstracts which RxJava schedulers run UI, network and new-thread work.
 */
package com.framework

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun ui(): Scheduler
    fun network(): Scheduler
    fun newThread(): Scheduler
}

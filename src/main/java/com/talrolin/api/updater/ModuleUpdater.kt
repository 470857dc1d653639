/*
 * Provides the Updater, built with the Context passed when this module is created.
 */
package com.talrolin.api.updater

import android.content.Context

import com.framework.SchedulerProvider

import dagger.Module
import dagger.Provides

@Module
class ModuleUpdater(private val context: Context) {

    @Provides
    fun provideUpdater(schedulers: SchedulerProvider): Updater = UpdaterImp(context, schedulers)
}

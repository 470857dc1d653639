/*
 * Generates Dagger subcomponents that inject MainActivity and Splash, each in activity scope with
 * its own extra modules.
 */
package com.framework

import com.talrolin.BindingModuleFragments
import com.talrolin.api.update_info.UpdateInfoInteractorModule
import com.talrolin.api.updater.UpdaterInteractorModule
import com.talrolin.ui.Splash

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class BindingModuleActivities {
    /**
     * MainActivity's subcomponent also carries fragment bindings, so its fragments can reach
     * activity-scoped objects.
     */
    @PerActivity
    @ContributesAndroidInjector(modules = [ErrorModule::class, BindingModuleFragments::class, UpdaterInteractorModule::class])
    abstract fun mainActivity(): MainActivity

    @PerActivity
    @ContributesAndroidInjector(modules = [ErrorModule::class, UpdateInfoInteractorModule::class])
    abstract fun splashActivity(): Splash
}

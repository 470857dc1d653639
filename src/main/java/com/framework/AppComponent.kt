/*
 * Root singleton Dagger component that merges the app, API, network, retrofit and activity-binding
 * modules and injects the DaggerApplication.
 */
package com.framework

import android.app.Application

import com.framework.network.ModuleNetworkManager
import com.talrolin.GeoManager
import com.talrolin.api.ApiModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import dagger.android.support.DaggerApplication

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class,
    ApiModule::class,
    BindingModuleActivities::class,
    AndroidSupportInjectionModule::class,
    NetworkModule::class,
    ModuleNetworkManager::class,
    RetrofitModule::class
])
interface AppComponent : AndroidInjector<DaggerApplication> {

    override fun inject(instance: DaggerApplication)

    /**
     * Exposes SchedulerProvider for code that reads it from the component directly.
     */
    fun scheduler(): SchedulerProvider

    /**
     * Values marked BindsInstance go straight into the graph; RetrofitModule and
     * ModuleNetworkManager are passed as module objects because App builds them with constructor
     * arguments.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder
        @BindsInstance
        fun preference(preference: CPreference): Builder
        fun retrofit(retrofitModule: RetrofitModule): Builder
        fun network(network: ModuleNetworkManager): Builder
        @BindsInstance
        fun geoManager(manager: GeoManager): Builder
        fun build(): AppComponent
    }
}

/*
 * Binds SchedulerProviderDefault as the SchedulerProvider implementation for injection.
 */
package com.framework

import dagger.Module
import dagger.Provides

@Module
class AppModule {

    @Provides
    internal fun providerSchedulerProvider(provider: SchedulerProviderDefault): SchedulerProvider = provider
}

/*
 * Supplies a SchedulerProvider to a Dagger graph by asking AppModule to turn a
 * SchedulerProviderDefault into one. get() fetches the default instance from its Provider and
 * passes it to the static helper, which calls the module method and rejects a null result.
 */
package com.framework;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProviderSchedulerProvider$app_qcasino_ia_ProFactory implements Factory<SchedulerProvider> {
    private final AppModule module;
    private final Provider<SchedulerProviderDefault> providerProvider;

    public AppModule_ProviderSchedulerProvider$app_qcasino_ia_ProFactory(AppModule module, Provider<SchedulerProviderDefault> providerProvider) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    @Override
    public SchedulerProvider get() {
        // The Provider is asked again on every call, so whether the same SchedulerProviderDefault
        // comes back depends on how that Provider is scoped.
        return providerSchedulerProvider$app_qcasino_ia_Pro(this.module, this.providerProvider.get());
    }

    public static AppModule_ProviderSchedulerProvider$app_qcasino_ia_ProFactory create(AppModule module, Provider<SchedulerProviderDefault> providerProvider) {
        return new AppModule_ProviderSchedulerProvider$app_qcasino_ia_ProFactory(module, providerProvider);
    }

    public static SchedulerProvider providerSchedulerProvider$app_qcasino_ia_Pro(AppModule instance, SchedulerProviderDefault provider) {
        // If the module method returns null, checkNotNull throws a NullPointerException with this
        // message instead of handing null to the caller.
        return Preconditions.checkNotNull(instance.providerSchedulerProvider$app_qcasino_ia_Pro(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}

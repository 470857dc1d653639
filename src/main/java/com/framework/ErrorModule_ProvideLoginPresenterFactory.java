/*
 * Builds an ErrorHandler for a Dagger graph from the current MainActivity and a NetworkManager.
 * get() resolves both dependencies from their Providers, then the static helper passes them to
 * ErrorModule.provideLoginPresenter and null-checks the result. Despite the method name, the
 * object produced here is an ErrorHandler.
 */
package com.framework;

import com.framework.network.NetworkManager;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ErrorModule_ProvideLoginPresenterFactory implements Factory<ErrorHandler> {
    private final Provider<MainActivity> activityProvider;
    private final ErrorModule module;
    private final Provider<NetworkManager> networkManagerProvider;

    public ErrorModule_ProvideLoginPresenterFactory(ErrorModule module, Provider<MainActivity> activityProvider, Provider<NetworkManager> networkManagerProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.networkManagerProvider = networkManagerProvider;
    }

    @Override
    public ErrorHandler get() {
        // The activity is resolved before the network manager, so any side effects of those
        // Providers happen in that order on each call.
        return provideLoginPresenter(this.module, this.activityProvider.get(), this.networkManagerProvider.get());
    }

    public static ErrorModule_ProvideLoginPresenterFactory create(ErrorModule module, Provider<MainActivity> activityProvider, Provider<NetworkManager> networkManagerProvider) {
        return new ErrorModule_ProvideLoginPresenterFactory(module, activityProvider, networkManagerProvider);
    }

    public static ErrorHandler provideLoginPresenter(ErrorModule instance, MainActivity activity, NetworkManager networkManager) {
        // The static form lets other factories or components call the module method with instances
        // they already hold, while still refusing a null ErrorHandler.
        return Preconditions.checkNotNull(instance.provideLoginPresenter(activity, networkManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Builds Login.Presenter instances for Dagger from a LoginModule. get() pulls a Login.Interactor
 * and a CPreference from their providers and hands them to the module's provideLoginPresenter
 * through the static proxy, which throws if the module returns null.
 */
package com.talrolin.ui.login;

import com.framework.CPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideLoginPresenterFactory
    implements Factory<Login.Presenter> {

    private final LoginModule module;
    private final Provider<Login.Interactor> interactorProvider;
    private final Provider<CPreference> preferenceProvider;

    public LoginModule_ProvideLoginPresenterFactory(LoginModule module, 
            Provider<Login.Interactor> interactorProvider,
            Provider<CPreference> preferenceProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.preferenceProvider = preferenceProvider;
    }

    /**
     * The interactor provider is queried first. If it is backed by
     * LoginInteractorModule_LoginInteractorFactory, each presenter built triggers a fresh lookup
     * of the service, the scheduler and the error handler.
     */
    @Override
    public Login.Presenter get() {
        return provideLoginPresenter(module, interactorProvider.get(), 
                preferenceProvider.get());
    }

    public static LoginModule_ProvideLoginPresenterFactory create(LoginModule module, 
            Provider<Login.Interactor> interactorProvider,
            Provider<CPreference> preferenceProvider) {
        return new LoginModule_ProvideLoginPresenterFactory(module, 
                interactorProvider, preferenceProvider);
    }

    /** Proxies {@link LoginModule#provideLoginPresenter} */
    public static Login.Presenter provideLoginPresenter(LoginModule instance, 
            Login.Interactor interactor, 
            CPreference preferences) {
        // A null from the module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
            instance.provideLoginPresenter(interactor, preferences),
            "Cannot return null from a non-@Nullable @Provides method");
    }

}

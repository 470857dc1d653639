/*
 * Fills a LoginFragment's injectable fields. injectMembers asks each of two providers for a value
 * at call time, hands the DispatchingAndroidInjector to Dagger's DaggerFragment helper, and stores
 * the Login.Presenter in the fragment's presenter field.
 */
package com.talrolin.ui.login;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<Login.Presenter> presenterProvider;

    public LoginFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<Login.Presenter> presenterProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LoginFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<Login.Presenter> presenterProvider) {
        return new LoginFragment_MembersInjector(androidInjectorProvider, presenterProvider);
    }

    @Override
    public void injectMembers(LoginFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        // The presenter is fetched from its provider on every injectMembers call, so each injected
        // fragment gets whatever instance the provider yields for that call.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(LoginFragment instance, Login.Presenter presenter) {
        instance.presenter = presenter;
    }
}

/*
 * Fills a LandingFragment's injectable fields. injectMembers pulls one value from each of two
 * providers at call time and assigns them: first the Android injector through Dagger's
 * DaggerFragment helper, then the CPreference into the fragment's preference field. The static
 * create and injectPreference methods let callers build the injector, or set the single field
 * directly without going through a provider.
 */
package com.talrolin.ui.landing;

import com.framework.CPreference;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LandingFragment_MembersInjector implements MembersInjector<LandingFragment> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<CPreference> preferenceProvider;

    public LandingFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<CPreference> preferenceProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.preferenceProvider = preferenceProvider;
    }

    public static MembersInjector<LandingFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
        Provider<CPreference> preferenceProvider) {
        return new LandingFragment_MembersInjector(androidInjectorProvider, preferenceProvider);
    }

    @Override
    public void injectMembers(LandingFragment instance) {
        // The DaggerFragment base field is filled before this fragment's own field. Each get()
        // call returns whatever instance the provider's scope yields, which may be new or shared.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectPreference(instance, preferenceProvider.get());
    }

    public static void injectPreference(LandingFragment instance, CPreference preference) {
        instance.preference = preference;
    }
}

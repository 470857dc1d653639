/*
 * Fills a SettingsFragment's injectable fields. On each call, injectMembers gets a
 * DispatchingAndroidInjector and a CPreference from their providers, passes the first to Dagger's
 * DaggerFragment helper, and stores the second in the fragment's preferences field through
 * injectPreferences.
 */
package com.talrolin.ui.settings;

import com.framework.CPreference;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
    
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<CPreference> preferencesProvider;

    public SettingsFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<CPreference> preferencesProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<SettingsFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<CPreference> preferencesProvider) {
        return new SettingsFragment_MembersInjector(androidInjectorProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(SettingsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectPreferences(instance, preferencesProvider.get());
    }

    /**
     * This setter is public and static, so the field can be set without a provider. It assigns
     * whatever it is given, null included.
     */
    public static void injectPreferences(SettingsFragment instance, CPreference preferences) {
        instance.preferences = preferences;
    }

}

/*
 * Fills three injectable parts of a PermissionsFragment. injectMembers fetches one value from each
 * provider at call time and assigns them in a fixed order: the Android injector through Dagger's
 * DaggerFragment helper, then the GeoManager, then the CPreference. The static injectGeoManager
 * and injectPreferences setters write the fragment's fields directly, so they can be called on
 * their own without any provider.
 */
package com.talrolin.ui.permissions;

import com.framework.CPreference;
import com.talrolin.GeoManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class PermissionsFragment_MembersInjector implements MembersInjector<PermissionsFragment> {
    
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<GeoManager> geoManagerProvider;
    private final Provider<CPreference> preferencesProvider;

    public PermissionsFragment_MembersInjector(
        Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<GeoManager> geoManagerProvider,
            Provider<CPreference> preferencesProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.geoManagerProvider = geoManagerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * create passes its arguments to the constructor unchanged; it adds no caching or checks.
     */
    public static MembersInjector<PermissionsFragment> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
                Provider<GeoManager> geoManagerProvider,
                    Provider<CPreference> preferencesProvider) {
        
        return new PermissionsFragment_MembersInjector(androidInjectorProvider, 
                                                            geoManagerProvider, 
                                                                preferencesProvider);
    }

    @Override
    public void injectMembers(PermissionsFragment instance) {
        // Base-class injection comes first. If a provider throws, the fields before it are already
        // assigned and the fields after it stay unset.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectGeoManager(instance, geoManagerProvider.get());
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectGeoManager(PermissionsFragment instance, GeoManager geoManager) {
        instance.geoManager = geoManager;
    }

    public static void injectPreferences(PermissionsFragment instance, CPreference preferences) {
        instance.preferences = preferences;
    }

}

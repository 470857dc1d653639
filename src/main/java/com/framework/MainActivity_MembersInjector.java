/*
 * Fills in the injectable fields of a MainActivity after the activity object exists. injectMembers
 * first hands the activity its DispatchingAndroidInjector through the DaggerAppCompatActivity
 * injector, then sets preferences, geoManager and presenter in that order, drawing each value from
 * its own Provider. Each static inject method writes straight to a field, so those fields on
 * MainActivity cannot be private.
 */
package com.framework;

import com.talrolin.GeoManager;
import com.talrolin.api.updater.MainPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<GeoManager> geoManagerProvider;
    private final Provider<MainPresenter> presenterProvider;
    private final Provider<CPreference> preferencesProvider;

    /**
     * The parameters arrive in a different order from the field declarations; callers must pass
     * them in the order this signature and create() use, or values land in the wrong fields.
     */
    public MainActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<CPreference> preferencesProvider, Provider<GeoManager> geoManagerProvider, Provider<MainPresenter> presenterProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.preferencesProvider = preferencesProvider;
        this.geoManagerProvider = geoManagerProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<CPreference> preferencesProvider, Provider<GeoManager> geoManagerProvider, Provider<MainPresenter> presenterProvider) {
        return new MainActivity_MembersInjector(androidInjectorProvider, preferencesProvider, geoManagerProvider, presenterProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // The base class's injector is set first, so it is already in place when the activity's
        // own fields are filled.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, this.androidInjectorProvider.get());
        injectPreferences(instance, this.preferencesProvider.get());
        injectGeoManager(instance, this.geoManagerProvider.get());
        injectPresenter(instance, this.presenterProvider.get());
    }

    /**
     * Each setter only assigns, without a null check, so a null from a Provider leaves the field
     * null.
     */
    public static void injectPreferences(MainActivity instance, CPreference preferences) {
        instance.preferences = preferences;
    }

    public static void injectGeoManager(MainActivity instance, GeoManager geoManager) {
        instance.geoManager = geoManager;
    }

    public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
        instance.presenter = presenter;
    }
}

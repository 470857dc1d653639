/*
 * Fills the injected fields of a BettingFragmentNew: first the Android injector held by its base
 * fragment, then geoStateContextNew, preference, geoManager and gson. Each Provider is stored at
 * construction and asked for its value only when injectMembers runs, once per field. The public
 * static inject methods each assign a single field, so they can also be called on their own with
 * values already at hand.
 */
package com.talrolin.ui.betting;

import com.framework.CPreference;
import com.google.gson.Gson;
import com.talrolin.GeoManager;
import com.talrolin.ui.betting.geostates.NGeoStateCheckContext;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class BettingFragmentNew_MembersInjector implements MembersInjector<BettingFragmentNew> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<NGeoStateCheckContext> geoStateContextNewProvider;

  private final Provider<CPreference> preferenceProvider;

  private final Provider<GeoManager> geoManagerProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Keeps the five Providers unresolved; building this injector does not create any dependency.
   */
  public BettingFragmentNew_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NGeoStateCheckContext> geoStateContextNewProvider,
      Provider<CPreference> preferenceProvider,
      Provider<GeoManager> geoManagerProvider,
      Provider<Gson> gsonProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.geoStateContextNewProvider = geoStateContextNewProvider;
    this.preferenceProvider = preferenceProvider;
    this.geoManagerProvider = geoManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<BettingFragmentNew> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NGeoStateCheckContext> geoStateContextNewProvider,
      Provider<CPreference> preferenceProvider,
      Provider<GeoManager> geoManagerProvider,
      Provider<Gson> gsonProvider) {
    return new BettingFragmentNew_MembersInjector(
        androidInjectorProvider,
        geoStateContextNewProvider,
        preferenceProvider,
        geoManagerProvider,
        gsonProvider);
  }

  @Override
  public void injectMembers(BettingFragmentNew instance) {
    // The base DaggerFragment member is set first, before the fragment's own fields.
    DaggerFragment_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // Each field gets the value its Provider returns at this call; injecting the same fragment
    // twice replaces all four references.
    injectGeoStateContextNew(instance, geoStateContextNewProvider.get());
    injectPreference(instance, preferenceProvider.get());
    injectGeoManager(instance, geoManagerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Assigns the field directly, which requires geoStateContextNew to be accessible from this
   * package; the same holds for the other three inject methods.
   */
  public static void injectGeoStateContextNew(
      BettingFragmentNew instance, NGeoStateCheckContext geoStateContextNew) {
    instance.geoStateContextNew = geoStateContextNew;
  }

  public static void injectPreference(BettingFragmentNew instance, CPreference preference) {
    instance.preference = preference;
  }

  public static void injectGeoManager(BettingFragmentNew instance, GeoManager geoManager) {
    instance.geoManager = geoManager;
  }

  public static void injectGson(BettingFragmentNew instance, Gson gson) {
    instance.gson = gson;
  }
}

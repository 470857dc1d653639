/*
 * Fills the injectable fields of a Splash activity. injectMembers first hands the Android injector
 * to the base activity's own injector helper, then assigns updateInfo, so the base-class member is
 * set before the subclass field.
 */
package com.talrolin.ui;

import com.talrolin.api.update_info.UpdateInfoInteractor;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class Splash_MembersInjector implements MembersInjector<Splash> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Resolved once per injectMembers call, not when this injector is built.
   */
  private final Provider<UpdateInfoInteractor> updateInfoProvider;

  public Splash_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UpdateInfoInteractor> updateInfoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.updateInfoProvider = updateInfoProvider;
  }

  public static MembersInjector<Splash> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UpdateInfoInteractor> updateInfoProvider) {
    return new Splash_MembersInjector(androidInjectorProvider, updateInfoProvider);
  }

  @Override
  public void injectMembers(Splash instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectUpdateInfo(instance, updateInfoProvider.get());
  }

  /**
   * Writes the field directly, so updateInfo must stay non-private and reachable from this package
   * for the assignment to compile.
   */
  public static void injectUpdateInfo(Splash instance, UpdateInfoInteractor updateInfo) {
    instance.updateInfo = updateInfo;
  }
}

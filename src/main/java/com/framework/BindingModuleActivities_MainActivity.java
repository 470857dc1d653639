package com.framework;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import com.talrolin.BindingModuleFragments;
import com.talrolin.api.updater.UpdaterInteractorModule;

/**
 * Holder of the injector that @ContributesAndroidInjector declares for MainActivity: its subcomponent and
 * the factory bound into the map of injector factories.
 */
@Module(subcomponents = BindingModuleActivities_MainActivity.MainActivitySubcomponent.class)
public abstract class BindingModuleActivities_MainActivity {
  private BindingModuleActivities_MainActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

  @Subcomponent(modules = {ErrorModule.class, BindingModuleFragments.class, UpdaterInteractorModule.class})
  @PerActivity
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}

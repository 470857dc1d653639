package com.framework;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import com.talrolin.api.update_info.UpdateInfoInteractorModule;
import com.talrolin.ui.Splash;

/**
 * Holder of the injector that @ContributesAndroidInjector declares for Splash: its subcomponent and
 * the factory bound into the map of injector factories.
 */
@Module(subcomponents = BindingModuleActivities_SplashActivity.SplashSubcomponent.class)
public abstract class BindingModuleActivities_SplashActivity {
  private BindingModuleActivities_SplashActivity() {}

  @Binds
  @IntoMap
  @ClassKey(Splash.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashSubcomponent.Factory builder);

  @Subcomponent(modules = {ErrorModule.class, UpdateInfoInteractorModule.class})
  @PerActivity
  public interface SplashSubcomponent extends AndroidInjector<Splash> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<Splash> {}
  }
}

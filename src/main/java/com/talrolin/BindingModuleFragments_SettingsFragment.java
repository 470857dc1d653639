package com.talrolin;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import com.framework.PerFragment;
import com.talrolin.ui.settings.SettingsFragment;

/**
 * Holder of the injector that @ContributesAndroidInjector declares for SettingsFragment: its subcomponent and
 * the factory bound into the map of injector factories.
 */
@Module(subcomponents = BindingModuleFragments_SettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class BindingModuleFragments_SettingsFragment {
  private BindingModuleFragments_SettingsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Factory builder);

  @Subcomponent
  @PerFragment
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsFragment> {}
  }
}

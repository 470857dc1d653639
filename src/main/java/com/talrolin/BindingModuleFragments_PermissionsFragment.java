package com.talrolin;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import com.framework.PerFragment;
import com.talrolin.ui.permissions.PermissionsFragment;

/**
 * Holder of the injector that @ContributesAndroidInjector declares for PermissionsFragment: its subcomponent and
 * the factory bound into the map of injector factories.
 */
@Module(subcomponents = BindingModuleFragments_PermissionsFragment.PermissionsFragmentSubcomponent.class)
public abstract class BindingModuleFragments_PermissionsFragment {
  private BindingModuleFragments_PermissionsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PermissionsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PermissionsFragmentSubcomponent.Factory builder);

  @Subcomponent
  @PerFragment
  public interface PermissionsFragmentSubcomponent extends AndroidInjector<PermissionsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PermissionsFragment> {}
  }
}

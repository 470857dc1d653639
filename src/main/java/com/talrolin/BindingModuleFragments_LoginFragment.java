/*
 * Dagger module that lets LoginFragment be injected. Its subcomponent factory sits in the
 * multibound map under LoginFragment's class, and each injection builds a new @PerFragment
 * subcomponent.
 */
package com.talrolin;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import com.framework.PerFragment;
import com.talrolin.ui.login.LoginFragment;
import com.talrolin.ui.login.LoginInteractorModule;
import com.talrolin.ui.login.LoginModule;

/**
 * Holder of the injector that @ContributesAndroidInjector declares for LoginFragment: its subcomponent and
 * the factory bound into the map of injector factories.
 */
@Module(subcomponents = BindingModuleFragments_LoginFragment.LoginFragmentSubcomponent.class)
public abstract class BindingModuleFragments_LoginFragment {
  private BindingModuleFragments_LoginFragment() {}

  @Binds
  @IntoMap
  @ClassKey(LoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Factory builder);

  /**
   * Login bindings come only from LoginModule and LoginInteractorModule, so they are not visible
   * to other fragments' graphs.
   */
  @Subcomponent(modules = {LoginModule.class, LoginInteractorModule.class})
  @PerFragment
  public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginFragment> {}
  }
}

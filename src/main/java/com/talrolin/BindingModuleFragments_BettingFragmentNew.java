/*
 * Dagger module that lets BettingFragmentNew be injected. The subcomponent's factory is bound into
 * the multibound map under the fragment's class, so the injector looks it up by that class and
 * builds one @PerFragment subcomponent for each injection.
 */
package com.talrolin;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import com.framework.PerFragment;
import com.talrolin.api.acquire_licence.AcquireLicenceInteractorModule;
import com.talrolin.api.translation.TranslationInteractorModule;
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractorModule;
import com.talrolin.ui.betting.BettingFragmentNew;
import com.talrolin.ui.betting.geostates.NGeoStateCheckContextModule;

/**
 * Holder of the injector that @ContributesAndroidInjector declares for BettingFragmentNew: its subcomponent and
 * the factory bound into the map of injector factories.
 */
@Module(subcomponents = BindingModuleFragments_BettingFragmentNew.BettingFragmentNewSubcomponent.class)
public abstract class BindingModuleFragments_BettingFragmentNew {
  private BindingModuleFragments_BettingFragmentNew() {}

  @Binds
  @IntoMap
  @ClassKey(BettingFragmentNew.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BettingFragmentNewSubcomponent.Factory builder);

  /**
   * Geolocation validation, licence, translation and geo-state check bindings exist only inside
   * this fragment's subcomponent.
   */
  @Subcomponent(modules = {ValidateGeolocationInteractorModule.class, AcquireLicenceInteractorModule.class, TranslationInteractorModule.class, NGeoStateCheckContextModule.class})
  @PerFragment
  public interface BettingFragmentNewSubcomponent extends AndroidInjector<BettingFragmentNew> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BettingFragmentNew> {}
  }
}

/*
 * Dagger module that lets LandingFragment be injected. The subcomponent factory is put into the
 * multibound map keyed by LandingFragment's class, which is how the injector finds it, and each
 * injection gets its own @PerFragment subcomponent.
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
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractorModule;
import com.talrolin.api.validate_ticket.ValidateTicketInteractorModule;
import com.talrolin.ui.landing.LandingFragment;

/**
 * Holder of the injector that @ContributesAndroidInjector declares for LandingFragment: its subcomponent and
 * the factory bound into the map of injector factories.
 */
@Module(subcomponents = BindingModuleFragments_LandingFragment.LandingFragmentSubcomponent.class)
public abstract class BindingModuleFragments_LandingFragment {
  private BindingModuleFragments_LandingFragment() {}

  /**
   * The map key must be the exact fragment class; a subclass would not match this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(LandingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LandingFragmentSubcomponent.Factory builder);

  /**
   * Ticket validation is added here next to geolocation and licence, so only this screen's graph
   * offers it.
   */
  @Subcomponent(modules = {ValidateGeolocationInteractorModule.class, AcquireLicenceInteractorModule.class, ValidateTicketInteractorModule.class})
  @PerFragment
  public interface LandingFragmentSubcomponent extends AndroidInjector<LandingFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LandingFragment> {}
  }
}

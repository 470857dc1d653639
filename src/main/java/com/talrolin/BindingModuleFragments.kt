/*
 * Registers each fragment with Dagger's Android injector: every @ContributesAndroidInjector method
 * generates a subcomponent scoped @PerFragment, and the modules listed on it are visible only to
 * that fragment's graph. None of this takes effect until a parent component includes this module.
 */
package com.talrolin

import com.framework.PerFragment
import com.talrolin.api.acquire_licence.AcquireLicenceInteractorModule
import com.talrolin.api.translation.TranslationInteractorModule
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractorModule
import com.talrolin.api.validate_ticket.ValidateTicketInteractorModule
import com.talrolin.ui.betting.BettingFragmentNew
import com.talrolin.ui.betting.geostates.NGeoStateCheckContextModule
import com.talrolin.ui.landing.LandingFragment
import com.talrolin.ui.login.LoginFragment
import com.talrolin.ui.login.LoginInteractorModule
import com.talrolin.ui.login.LoginModule
import com.talrolin.ui.permissions.PermissionsFragment
import com.talrolin.ui.settings.SettingsFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class BindingModuleFragments {

    /**
     * The betting screen gets geolocation validation, licence acquisition, translation and the
     * geo-state check context; removing one makes Dagger fail at compile time if the fragment
     * still injects a type only that module provides.
     */
    @PerFragment
    @ContributesAndroidInjector(modules = [
        ValidateGeolocationInteractorModule::class,
        AcquireLicenceInteractorModule::class,
        TranslationInteractorModule::class,
        NGeoStateCheckContextModule::class])
    abstract fun bettingFragmentNew(): BettingFragmentNew

    @PerFragment
    @ContributesAndroidInjector(modules = [
        ValidateGeolocationInteractorModule::class,
        AcquireLicenceInteractorModule::class,
        ValidateTicketInteractorModule::class
    ])
    abstract fun landingFragment(): LandingFragment

    /**
     * Permissions and settings install no extra modules, so they can inject only bindings from the
     * parent graph.
     */
    @PerFragment
    @ContributesAndroidInjector
    abstract fun permissionsFragment(): PermissionsFragment

    @PerFragment
    @ContributesAndroidInjector
    abstract fun settingsFragment(): SettingsFragment

    @PerFragment
    @ContributesAndroidInjector(modules = [LoginModule::class, LoginInteractorModule::class])
    abstract fun loginFragment(): LoginFragment
}

/*
 * Builds and wires the app's object graph: application-wide singletons such as Gson, the HTTP
 * client, two Retrofit instances and a network manager, plus per-activity and per-fragment
 * subcomponents that inject screens. The Builder collects the caller-supplied objects, and the
 * constructor then calls initialize, which creates providers in dependency order. Activities are
 * injected through a dispatching injector keyed by class. MainActivity's subcomponent builds one
 * ErrorHandler per activity and shares it with every interactor built for that activity's
 * fragments. Services and interactors are produced on each request; only the memoized providers
 * return the same object each time.
 */
package com.framework;

import android.app.Application;

import com.framework.network.ModuleNetworkManager;
import com.framework.network.ModuleNetworkManager_ProvidesNetworkManager$app_qcasino_ia_ProFactory;
import com.framework.network.NetworkManager;
import com.framework.reactive.ErrorHandler;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.talrolin.BindingModuleFragments_BettingFragmentNew;
import com.talrolin.BindingModuleFragments_LandingFragment;
import com.talrolin.BindingModuleFragments_LoginFragment;
import com.talrolin.BindingModuleFragments_PermissionsFragment;
import com.talrolin.BindingModuleFragments_SettingsFragment;
import com.talrolin.GeoManager;
import com.talrolin.api.ApiModule;
import com.talrolin.api.ApiModule_AcquireLicenceFactory;
import com.talrolin.api.ApiModule_InfoFactory;
import com.talrolin.api.ApiModule_LoginFactory;
import com.talrolin.api.ApiModule_TranslationServiceFactory;
import com.talrolin.api.ApiModule_UpdateServiceFactory;
import com.talrolin.api.ApiModule_ValidateGeolocationFactory;
import com.talrolin.api.acquire_licence.AcquireLicenceInteractor;
import com.talrolin.api.acquire_licence.AcquireLicenceInteractorModule;
import com.talrolin.api.acquire_licence.AcquireLicenceInteractorModule_InteractorAcquireFactory;
import com.talrolin.api.acquire_licence.AcquireLicenceService;
import com.talrolin.api.translation.TranslationInteractor;
import com.talrolin.api.translation.TranslationInteractorModule;
import com.talrolin.api.translation.TranslationInteractorModule_InteractorValidateGeolocationFactory;
import com.talrolin.api.translation.TranslationService;
import com.talrolin.api.update_info.UpdateInfoInteractor;
import com.talrolin.api.update_info.UpdateInfoInteractorModule;
import com.talrolin.api.update_info.UpdateInfoInteractorModule_InteractorUpdateInfoFactory;
import com.talrolin.api.update_info.UpdateInfoService;
import com.talrolin.api.updater.MainPresenter;
import com.talrolin.api.updater.UpdaterInteractor;
import com.talrolin.api.updater.UpdaterInteractorModule;
import com.talrolin.api.updater.UpdaterInteractorModule_InteractorUpdaterFactory;
import com.talrolin.api.updater.UpdaterInteractorModule_MainPresenterFactory;
import com.talrolin.api.updater.UpdaterService;
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractor;
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractorModule;
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory;
import com.talrolin.api.validate_geolocation.ValidateGeolocationService;
import com.talrolin.ui.Splash;
import com.talrolin.ui.Splash_MembersInjector;
import com.talrolin.ui.betting.BettingFragmentNew;
import com.talrolin.ui.betting.BettingFragmentNew_MembersInjector;
import com.talrolin.ui.betting.geostates.NGeoStateCheckContext;
import com.talrolin.ui.betting.geostates.NGeoStateCheckContextModule;
import com.talrolin.ui.betting.geostates.NGeoStateCheckContextModule_GeoNStateContextFactory;
import com.talrolin.ui.landing.LandingFragment;
import com.talrolin.ui.landing.LandingFragment_MembersInjector;
import com.talrolin.ui.login.Login;
import com.talrolin.ui.login.LoginFragment;
import com.talrolin.ui.login.LoginFragment_MembersInjector;
import com.talrolin.ui.login.LoginInteractorModule;
import com.talrolin.ui.login.LoginInteractorModule_LoginInteractorFactory;
import com.talrolin.ui.login.LoginModule;
import com.talrolin.ui.login.LoginModule_ProvideLoginPresenterFactory;
import com.talrolin.ui.login.LoginService;
import com.talrolin.ui.permissions.PermissionsFragment;
import com.talrolin.ui.permissions.PermissionsFragment_MembersInjector;
import com.talrolin.ui.settings.SettingsFragment;
import com.talrolin.ui.settings.SettingsFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerApplication;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Root component; every nested subcomponent is an inner class, so each can reach these fields and
 * the service getters through DaggerAppComponent.this.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept so the service getters can call its factory methods on every request.
   */
  private final ApiModule apiModule;

  /**
   * Wraps the Application passed to the builder; it is assigned inside the cache factory call in
   * initialize.
   */
  private Provider<Application> applicationProvider;

  /**
   * Memoized, so scheduler() always starts from the same default scheduler provider.
   */
  private Provider<SchedulerProviderDefault> schedulerProviderDefaultProvider;

  /**
   * Retrofit used only for the updater service; it is separate from retrofitProvider.
   */
  private Provider<Retrofit> retrofitUpdaterProvider;

  /**
   * Retrofit shared by the licence, geolocation, login and update-info services.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * Looked up through the activity injector map when a MainActivity asks to be injected.
   */
  private Provider<BindingModuleActivities_MainActivity.MainActivitySubcomponent.Factory>
      mainActivitySubcomponentFactoryProvider;

  /**
   * Looked up through the same map for Splash.
   */
  private Provider<BindingModuleActivities_SplashActivity.SplashSubcomponent.Factory>
      splashSubcomponentFactoryProvider;

  /**
   * Memoized Gson, shared by both Retrofit instances, the translation service and
   * BettingFragmentNew.
   */
  private Provider<Gson> gsonProvider;

  private Provider<Cache> cacheProvider;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Fixed-instance provider over the caller's CPreference, needed because the OkHttp factory takes
   * a provider rather than a value.
   */
  private Provider<CPreference> preferenceProvider;

  private Provider<OkHttpClient> okHttpProvider;

  /**
   * Memoized network manager, used by MainActivity's presenter and by each activity's
   * ErrorHandler.
   */
  private Provider<NetworkManager> providesNetworkManager$app_qcasino_ia_ProProvider;

  /**
   * Supplies the scheduler through its factory method in scheduler().
   */
  private final AppModule appModule;

  /**
   * The CPreference object passed to the builder, injected directly into activities, fragments and
   * presenters.
   */
  private final CPreference preference;

  private final GeoManager geoManager;

  /**
   * Reached only from Builder.build, which has already checked that the required arguments are
   * non-null.
   */
  private DaggerAppComponent(
      AppModule appModuleParam,
      ApiModule apiModuleParam,
      NetworkModule networkModuleParam,
      ModuleNetworkManager moduleNetworkManagerParam,
      RetrofitModule retrofitModuleParam,
      Application applicationParam,
      CPreference preferenceParam,
      GeoManager geoManagerParam) {
    this.appModule = appModuleParam;
    this.preference = preferenceParam;
    this.geoManager = geoManagerParam;
    this.apiModule = apiModuleParam;
    // Runs after the plain fields are set; the providers it creates never read those fields during
    // setup.
    initialize(
        appModuleParam,
        apiModuleParam,
        networkModuleParam,
        moduleNetworkManagerParam,
        retrofitModuleParam,
        applicationParam,
        preferenceParam,
        geoManagerParam);
  }

  /**
   * Entry point: callers must set application, preference, geoManager and network before build,
   * while retrofit is optional.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Root-level injector map with two entries, MainActivity and Splash, so an injector built from
   * it can resolve only those two classes.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // The raw Provider casts let the typed subcomponent factory providers fit the map's wildcard
    // value type.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(
        MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider, Splash.class,
            (Provider) splashSubcomponentFactoryProvider);
  }

  /**
   * Builds a new dispatching injector on each call; the second, empty map means no bindings are
   * keyed by class-name string.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  /**
   * Calls the module factory on every call with no caching here, passing the updater Retrofit.
   */
  private UpdaterService getUpdaterService() {
    return ApiModule_UpdateServiceFactory.updateService(apiModule, retrofitUpdaterProvider.get());
  }

  /**
   * Unlike the other services, this one is built from Gson rather than a Retrofit instance.
   */
  private TranslationService getTranslationService() {
    return ApiModule_TranslationServiceFactory
        .translationService(apiModule, gsonProvider.get());
  }

  /**
   * Like the next three getters, it uses the shared retrofitProvider and asks the module again on
   * each call.
   */
  private AcquireLicenceService getAcquireLicenceService() {
    return ApiModule_AcquireLicenceFactory.acquireLicence(apiModule, retrofitProvider.get());
  }

  private ValidateGeolocationService getValidateGeolocationService() {
    return ApiModule_ValidateGeolocationFactory
        .validateGeolocation(apiModule, retrofitProvider.get());
  }

  private LoginService getLoginService() {
    return ApiModule_LoginFactory.login(apiModule, retrofitProvider.get());
  }

  private UpdateInfoService getUpdateInfoService() {
    return ApiModule_InfoFactory.info(apiModule, retrofitProvider.get());
  }

  /**
   * Order matters here: each factory captures the provider objects it is handed, so every provider
   * must be assigned before it is passed on. For example, okHttp needs cache, logging and
   * preference first, and both Retrofits need gson and okHttp.
   */
  private void initialize(
      final AppModule appModuleParam,
      final ApiModule apiModuleParam,
      final NetworkModule networkModuleParam,
      final ModuleNetworkManager moduleNetworkManagerParam,
      final RetrofitModule retrofitModuleParam,
      final Application applicationParam,
      final CPreference preferenceParam,
      final GeoManager geoManagerParam) {
    // DoubleCheck memoizes the default scheduler provider after its first get.
    this.schedulerProviderDefaultProvider =
        DoubleCheck.provider(SchedulerProviderDefault_Factory.create());
    // Each get returns a new factory object; it is not memoized.
    this.mainActivitySubcomponentFactoryProvider =
        new Provider<BindingModuleActivities_MainActivity.MainActivitySubcomponent.Factory>() {
          @Override
          public BindingModuleActivities_MainActivity.MainActivitySubcomponent.Factory get() {
            return new MainActivitySubcomponentFactory();
          }
        };
    this.splashSubcomponentFactoryProvider =
        new Provider<BindingModuleActivities_SplashActivity.SplashSubcomponent.Factory>() {
      @Override
      public BindingModuleActivities_SplashActivity.SplashSubcomponent.Factory get() {
        return new SplashSubcomponentFactory();
      }
    };
    // Gson is created once on first use and then reused.
    this.gsonProvider = DoubleCheck.provider(NetworkModule_GsonFactory.create(networkModuleParam));
    // The assignment inside the argument sets applicationProvider and hands the same provider to
    // the cache factory in one step.
    this.cacheProvider = DoubleCheck.provider(NetworkModule_CacheFactory.create(networkModuleParam,
        this.applicationProvider = InstanceFactory.create(applicationParam)));
    this.loggingInterceptorProvider =
        DoubleCheck.provider(NetworkModule_LoggingInterceptorFactory.create(networkModuleParam));
    // The explicit type argument pins the provider to CPreference for the OkHttp factory's
    // parameter.
    this.preferenceProvider = InstanceFactory.<CPreference>create(preferenceParam);
    // One OkHttp client, built lazily from the cache, logging interceptor and preference
    // providers.
    this.okHttpProvider = DoubleCheck.provider(NetworkModule_OkHttpFactory.create(
        networkModuleParam, cacheProvider, loggingInterceptorProvider, preferenceProvider));
    // Updater Retrofit built from the shared Gson and OkHttp client, memoized.
    this.retrofitUpdaterProvider =
        DoubleCheck.provider(RetrofitModule_RetrofitUpdaterFactory
            .create(retrofitModuleParam, gsonProvider, okHttpProvider));
    // Network manager from the caller-supplied module, created once on first get.
    this.providesNetworkManager$app_qcasino_ia_ProProvider =
        DoubleCheck.provider(
            ModuleNetworkManager_ProvidesNetworkManager$app_qcasino_ia_ProFactory
                .create(moduleNetworkManagerParam));
    // Main Retrofit sharing the same Gson and OkHttp client as the updater one.
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitModule_RetrofitFactory.create(
                retrofitModuleParam, gsonProvider, okHttpProvider));
  }

  /**
   * Calls the AppModule factory method on every call and passes it the memoized default provider.
   */
  @Override
  public SchedulerProvider scheduler() {
    return AppModule_ProviderSchedulerProvider$app_qcasino_ia_ProFactory
        .providerSchedulerProvider$app_qcasino_ia_Pro(appModule,
            schedulerProviderDefaultProvider.get());
  }

  /**
   * Gives the application its dispatching injector, which later serves MainActivity and Splash
   * injection.
   */
  @Override
  public void inject(DaggerApplication instance) {
    injectDaggerApplication(instance);
  }

  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    // The injector built here holds only the two activity entries.
    DaggerApplication_MembersInjector.injectAndroidInjector(
        instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Produces one MainActivity subcomponent per create call, each with fresh ErrorModule and
   * UpdaterInteractorModule instances.
   */
  private final class MainActivitySubcomponentFactory
      implements BindingModuleActivities_MainActivity.MainActivitySubcomponent.Factory {
    @Override
    public BindingModuleActivities_MainActivity.MainActivitySubcomponent create(
        MainActivity arg0) {
      // Rejects a null activity with a NullPointerException before any module is created.
      Preconditions.checkNotNull(arg0);
      return new MainActivitySubcomponentImpl(new ErrorModule(), new UpdaterInteractorModule(),
          arg0);
    }
  }

  /**
   * Per-activity scope: holds one ErrorHandler for this activity and the factories for its five
   * fragment types.
   */
  private final class MainActivitySubcomponentImpl
      implements BindingModuleActivities_MainActivity.MainActivitySubcomponent {
    /**
     * Despite its name, it supplies the ErrorHandler; it is memoized, so the updater, betting and
     * login interactors built under this activity all share one instance.
     */
    private Provider<ErrorHandler> provideLoginPresenterProvider;

    /**
     * Fixed-instance provider over this activity, fed to the ErrorHandler factory.
     */
    private Provider<MainActivity> mainActivityProvider;

    /**
     * Like the other four fragment factory providers below, it returns a new factory on each get.
     */
    private Provider<BindingModuleFragments_PermissionsFragment.PermissionsFragmentSubcomponent.Factory>
        permissionsFragmentSubcomponentFactoryProvider;

    private Provider<BindingModuleFragments_LandingFragment.LandingFragmentSubcomponent.Factory>
        landingFragmentSubcomponentFactoryProvider;

    private Provider<BindingModuleFragments_BettingFragmentNew.BettingFragmentNewSubcomponent.Factory>
        bettingFragmentNewSubcomponentFactoryProvider;

    private Provider<BindingModuleFragments_SettingsFragment.SettingsFragmentSubcomponent.Factory>
        settingsFragmentSubcomponentFactoryProvider;

    private Provider<BindingModuleFragments_LoginFragment.LoginFragmentSubcomponent.Factory>
        loginFragmentSubcomponentFactoryProvider;

    /**
     * Used each time an UpdaterInteractor or MainPresenter is built.
     */
    private final UpdaterInteractorModule updaterInteractorModule;

    /**
     * The activity is not stored directly; it is only reachable through mainActivityProvider once
     * initialize runs.
     */
    private MainActivitySubcomponentImpl(
        ErrorModule errorModuleParam,
        UpdaterInteractorModule updaterInteractorModuleParam,
        MainActivity mainActivityParam) {
      this.updaterInteractorModule = updaterInteractorModuleParam;
      initialize(errorModuleParam, updaterInteractorModuleParam, mainActivityParam);
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // The map repeats the two activity entries alongside the five fragment entries. This lets
      // the injector built here resolve activities as well as fragments. The expected size of 7
      // matches the entry count; adding a binding should raise it.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(7)
          .put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentFactoryProvider)
          .put(Splash.class, (Provider) DaggerAppComponent.this.splashSubcomponentFactoryProvider)
          .put(PermissionsFragment.class, (Provider) permissionsFragmentSubcomponentFactoryProvider)
          .put(LandingFragment.class, (Provider) landingFragmentSubcomponentFactoryProvider)
          .put(BettingFragmentNew.class, (Provider) bettingFragmentNewSubcomponentFactoryProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider)
          .put(LoginFragment.class, (Provider) loginFragmentSubcomponentFactoryProvider)
          .build();
    }

    /**
     * Rebuilt on every call, so each injected activity or fragment receives its own injector over
     * the same seven-entry map.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * A new interactor on each call, built from the updater service, the scheduler and this
     * activity's shared ErrorHandler.
     */
    private UpdaterInteractor getUpdaterInteractor() {
      return UpdaterInteractorModule_InteractorUpdaterFactory
          .interactorUpdater(
              updaterInteractorModule,
              DaggerAppComponent.this.getUpdaterService(),
              DaggerAppComponent.this.scheduler(),
              provideLoginPresenterProvider.get());
    }

    /**
     * Builds a fresh updater interactor for each presenter, together with the root's network
     * manager and preference.
     */
    private MainPresenter getMainPresenter() {
      return UpdaterInteractorModule_MainPresenterFactory
          .mainPresenter(
              updaterInteractorModule,
              DaggerAppComponent.this.scheduler(),
              getUpdaterInteractor(),
              DaggerAppComponent.this.providesNetworkManager$app_qcasino_ia_ProProvider.get(),
              DaggerAppComponent.this.preference);
    }

    /**
     * The fragment factory providers do not depend on each other, so their order is free; the
     * ErrorHandler provider must come after mainActivityProvider, which its argument assigns
     * inline.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
        final ErrorModule errorModuleParam,
        final UpdaterInteractorModule updaterInteractorModuleParam,
        final MainActivity mainActivityParam) {
      this.permissionsFragmentSubcomponentFactoryProvider =
          new Provider<BindingModuleFragments_PermissionsFragment.PermissionsFragmentSubcomponent.Factory>() {
            @Override
            public BindingModuleFragments_PermissionsFragment.PermissionsFragmentSubcomponent.Factory get() {
              return new PermissionsFragmentSubcomponentFactory();
            }
          };
      this.landingFragmentSubcomponentFactoryProvider =
          new Provider<BindingModuleFragments_LandingFragment.LandingFragmentSubcomponent.Factory>() {
            @Override
            public BindingModuleFragments_LandingFragment.LandingFragmentSubcomponent.Factory get() {
              return new LandingFragmentSubcomponentFactory();
            }
          };
      this.bettingFragmentNewSubcomponentFactoryProvider =
          new Provider<BindingModuleFragments_BettingFragmentNew.BettingFragmentNewSubcomponent.Factory>() {
            @Override
            public BindingModuleFragments_BettingFragmentNew.BettingFragmentNewSubcomponent.Factory get() {
              return new BettingFragmentNewSubcomponentFactory();
            }
          };
      this.settingsFragmentSubcomponentFactoryProvider =
          new Provider<BindingModuleFragments_SettingsFragment.SettingsFragmentSubcomponent.Factory>() {
            @Override
            public BindingModuleFragments_SettingsFragment.SettingsFragmentSubcomponent.Factory get() {
              return new SettingsFragmentSubcomponentFactory();
            }
          };
      this.loginFragmentSubcomponentFactoryProvider =
          new Provider<BindingModuleFragments_LoginFragment.LoginFragmentSubcomponent.Factory>() {
            @Override
            public BindingModuleFragments_LoginFragment.LoginFragmentSubcomponent.Factory get() {
              return new LoginFragmentSubcomponentFactory();
            }
          };
      // mainActivityProvider is assigned inside the call so the ErrorHandler factory receives it;
      // the root's network manager provider is already set by the root initialize.
      this.provideLoginPresenterProvider =
          DoubleCheck.provider(ErrorModule_ProvideLoginPresenterFactory.create(errorModuleParam,
              mainActivityProvider = InstanceFactory.create(mainActivityParam),
              DaggerAppComponent.this.providesNetworkManager$app_qcasino_ia_ProProvider));
    }

    /**
     * Called through the root injector's map entry for MainActivity.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // The injector set here is the seven-entry one, which the activity's fragments use for their
      // own injection.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectPreferences(instance, DaggerAppComponent.this.preference);
      MainActivity_MembersInjector.injectGeoManager(instance, DaggerAppComponent.this.geoManager);
      // A new presenter, with its own new interactor, is built for each injection.
      MainActivity_MembersInjector.injectPresenter(instance, getMainPresenter());
      return instance;
    }

    /**
     * Creates one permissions subcomponent per fragment instance.
     */
    private final class PermissionsFragmentSubcomponentFactory
        implements BindingModuleFragments_PermissionsFragment.PermissionsFragmentSubcomponent
            .Factory {
      @Override
      public BindingModuleFragments_PermissionsFragment.PermissionsFragmentSubcomponent create(
          PermissionsFragment arg0) {
        // A null fragment fails here with a NullPointerException.
        Preconditions.checkNotNull(arg0);
        return new PermissionsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class PermissionsFragmentSubcomponentImpl
        implements BindingModuleFragments_PermissionsFragment.PermissionsFragmentSubcomponent {
      /**
       * Takes the fragment but keeps nothing; all its values come from the enclosing scopes.
       */
      private PermissionsFragmentSubcomponentImpl(PermissionsFragment permissionsFragment) {}

      @Override
      public void inject(PermissionsFragment permissionsFragment) {
        injectPermissionsFragment(permissionsFragment);
      }

      /**
       * Fragments receive the MainActivity subcomponent's injector, so a child fragment can only
       * be injected if its class is in that seven-entry map.
       */
      private PermissionsFragment injectPermissionsFragment(PermissionsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, MainActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfObject());
        PermissionsFragment_MembersInjector
            .injectGeoManager(instance, DaggerAppComponent.this.geoManager);
        PermissionsFragment_MembersInjector
            .injectPreferences(instance, DaggerAppComponent.this.preference);
        return instance;
      }
    }

    /**
     * Same pattern as the permissions factory: null check, then a new subcomponent.
     */
    private final class LandingFragmentSubcomponentFactory
        implements BindingModuleFragments_LandingFragment.LandingFragmentSubcomponent.Factory {
      @Override
      public BindingModuleFragments_LandingFragment.LandingFragmentSubcomponent create(
          LandingFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new LandingFragmentSubcomponentImpl(arg0);
      }
    }

    private final class LandingFragmentSubcomponentImpl
        implements BindingModuleFragments_LandingFragment.LandingFragmentSubcomponent {
      /**
       * The fragment argument is not kept.
       */
      private LandingFragmentSubcomponentImpl(LandingFragment landingFragment) {}

      @Override
      public void inject(LandingFragment landingFragment) {
        injectLandingFragment(landingFragment);
      }

      /**
       * Sets the seven-entry injector and then the shared preference.
       */
      private LandingFragment injectLandingFragment(LandingFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, MainActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfObject());
        LandingFragment_MembersInjector
            .injectPreference(instance, DaggerAppComponent.this.preference);
        return instance;
      }
    }

    /**
     * Gives each betting fragment its own new set of four interactor and context modules.
     */
    private final class BettingFragmentNewSubcomponentFactory
        implements BindingModuleFragments_BettingFragmentNew.BettingFragmentNewSubcomponent
            .Factory {
      @Override
      public BindingModuleFragments_BettingFragmentNew.BettingFragmentNewSubcomponent create(
          BettingFragmentNew arg0) {
        Preconditions.checkNotNull(arg0);
        // The argument order here matches the constructor: geolocation, licence, translation, then
        // geo-state context module.
        return new BettingFragmentNewSubcomponentImpl(
            new ValidateGeolocationInteractorModule(),
            new AcquireLicenceInteractorModule(),
            new TranslationInteractorModule(),
            new NGeoStateCheckContextModule(),
            arg0);
      }
    }

    /**
     * Keeps its four modules so that every getNGeoStateCheckContext call can rebuild the whole
     * interactor chain.
     */
    private final class BettingFragmentNewSubcomponentImpl
        implements BindingModuleFragments_BettingFragmentNew.BettingFragmentNewSubcomponent {
      private final TranslationInteractorModule translationInteractorModule;

      private final AcquireLicenceInteractorModule acquireLicenceInteractorModule;

      private final ValidateGeolocationInteractorModule validateGeolocationInteractorModule;

      private final NGeoStateCheckContextModule nGeoStateCheckContextModule;

      private BettingFragmentNewSubcomponentImpl(
          ValidateGeolocationInteractorModule validateGeolocationInteractorModuleParam,
          AcquireLicenceInteractorModule acquireLicenceInteractorModuleParam,
          TranslationInteractorModule translationInteractorModuleParam,
          NGeoStateCheckContextModule nGeoStateCheckContextModuleParam,
          BettingFragmentNew bettingFragmentNew) {
        this.translationInteractorModule = translationInteractorModuleParam;
        this.acquireLicenceInteractorModule = acquireLicenceInteractorModuleParam;
        this.validateGeolocationInteractorModule = validateGeolocationInteractorModuleParam;
        this.nGeoStateCheckContextModule = nGeoStateCheckContextModuleParam;
      }

      /**
       * New translation interactor per call, built from the Gson-based translation service, the
       * scheduler and the activity's ErrorHandler.
       */
      private TranslationInteractor getTranslationInteractor() {
        return TranslationInteractorModule_InteractorValidateGeolocationFactory
            .interactorValidateGeolocation(
                translationInteractorModule,
                DaggerAppComponent.this.getTranslationService(),
                DaggerAppComponent.this.scheduler(),
                provideLoginPresenterProvider.get());
      }

      /**
       * New licence interactor per call, using a service built on the main Retrofit.
       */
      private AcquireLicenceInteractor getAcquireLicenceInteractor() {
        return AcquireLicenceInteractorModule_InteractorAcquireFactory
            .interactorAcquire(
                acquireLicenceInteractorModule,
                DaggerAppComponent.this.getAcquireLicenceService(),
                DaggerAppComponent.this.scheduler(),
                provideLoginPresenterProvider.get());
      }

      /**
       * New geolocation interactor per call, also on the main Retrofit and sharing the activity's
       * ErrorHandler.
       */
      private ValidateGeolocationInteractor getValidateGeolocationInteractor() {
        return ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory
            .interactorValidateGeolocation(
                validateGeolocationInteractorModule,
                DaggerAppComponent.this.getValidateGeolocationService(),
                DaggerAppComponent.this.scheduler(),
                provideLoginPresenterProvider.get());
      }

      /**
       * Each call builds three new interactors plus the context; for example, one injection
       * creates three services, three interactors and one context.
       */
      private NGeoStateCheckContext getNGeoStateCheckContext() {
        return NGeoStateCheckContextModule_GeoNStateContextFactory.geoNStateContext(
            nGeoStateCheckContextModule,
            getTranslationInteractor(),
            getAcquireLicenceInteractor(),
            getValidateGeolocationInteractor(),
            DaggerAppComponent.this.preference);
      }

      @Override
      public void inject(BettingFragmentNew bettingFragmentNew) {
        injectBettingFragmentNew(bettingFragmentNew);
      }

      /**
       * Injects the seven-entry injector, a freshly built geo-state context, the shared preference
       * and geo manager, and the memoized Gson.
       */
      private BettingFragmentNew injectBettingFragmentNew(BettingFragmentNew instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, MainActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfObject());
        // The context is not cached; a second inject on the same fragment would replace it with a
        // new one.
        BettingFragmentNew_MembersInjector
            .injectGeoStateContextNew(instance, getNGeoStateCheckContext());
        BettingFragmentNew_MembersInjector
            .injectPreference(instance, DaggerAppComponent.this.preference);
        BettingFragmentNew_MembersInjector
            .injectGeoManager(instance, DaggerAppComponent.this.geoManager);
        // Same Gson instance as the one the Retrofit clients use.
        BettingFragmentNew_MembersInjector.injectGson(instance, DaggerAppComponent.this.gsonProvider.get());
        return instance;
      }
    }

    /**
     * Creates a settings subcomponent after rejecting a null fragment.
     */
    private final class SettingsFragmentSubcomponentFactory
        implements BindingModuleFragments_SettingsFragment.SettingsFragmentSubcomponent.Factory {
      @Override
      public BindingModuleFragments_SettingsFragment.SettingsFragmentSubcomponent create(
          SettingsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SettingsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SettingsFragmentSubcomponentImpl
        implements BindingModuleFragments_SettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragment settingsFragment) {}

      @Override
      public void inject(SettingsFragment settingsFragment) {
        injectSettingsFragment(settingsFragment);
      }

      /**
       * Only the seven-entry injector and preferences are set.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, MainActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfObject());
        SettingsFragment_MembersInjector
            .injectPreferences(instance, DaggerAppComponent.this.preference);
        return instance;
      }
    }

    /**
     * Each login fragment gets new LoginModule and LoginInteractorModule instances.
     */
    private final class LoginFragmentSubcomponentFactory
        implements BindingModuleFragments_LoginFragment.LoginFragmentSubcomponent.Factory {
      @Override
      public BindingModuleFragments_LoginFragment.LoginFragmentSubcomponent create(
          LoginFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new LoginFragmentSubcomponentImpl(new LoginModule(), new LoginInteractorModule(), arg0);
      }
    }

    /**
     * Login scope: the presenter is created lazily through a memoized provider, and its interactor
     * is built only when that presenter is first requested.
     */
    private final class LoginFragmentSubcomponentImpl
        implements BindingModuleFragments_LoginFragment.LoginFragmentSubcomponent {
      /**
       * Read by getLoginInteractor each time the presenter provider first runs.
       */
      private final LoginInteractorModule loginInteractorModule;

      /**
       * The presenter is @PerFragment: one per subcomponent, so per LoginFragment.
       */
      private final Provider<Login.Presenter> loginPresenterProvider;

      /**
       * loginModuleParam is final because the anonymous provider below captures it.
       */
      private LoginFragmentSubcomponentImpl(
          final LoginModule loginModuleParam,
          LoginInteractorModule loginInteractorModuleParam,
          LoginFragment loginFragment) {
        this.loginInteractorModule = loginInteractorModuleParam;
        // DoubleCheck runs the inner get at most once, so later injections of the same
        // subcomponent reuse the first presenter.
        this.loginPresenterProvider = DoubleCheck.provider(new Provider<Login.Presenter>() {
          @Override
          public Login.Presenter get() {
            // getLoginInteractor is called here, inside get, so no interactor is created until the
            // presenter is first needed.
            return LoginModule_ProvideLoginPresenterFactory.provideLoginPresenter(
                loginModuleParam, getLoginInteractor(), DaggerAppComponent.this.preference);
          }
        });
      }

      /**
       * Built from the main-Retrofit login service, the scheduler and the enclosing activity's
       * shared ErrorHandler.
       */
      private Login.Interactor getLoginInteractor() {
        return LoginInteractorModule_LoginInteractorFactory
            .loginInteractor(
                loginInteractorModule,
                DaggerAppComponent.this.getLoginService(),
                DaggerAppComponent.this.scheduler(),
                provideLoginPresenterProvider.get());
      }

      @Override
      public void inject(LoginFragment loginFragment) {
        injectLoginFragment(loginFragment);
      }

      /**
       * Sets the seven-entry injector, then the memoized presenter.
       */
      private LoginFragment injectLoginFragment(LoginFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(
            instance, MainActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfObject());
        LoginFragment_MembersInjector.injectPresenter(instance, loginPresenterProvider.get());
        return instance;
      }
    }
  }

  /**
   * Creates a Splash subcomponent with a new UpdateInfoInteractorModule after a null check.
   */
  private final class SplashSubcomponentFactory
      implements BindingModuleActivities_SplashActivity.SplashSubcomponent.Factory {
    @Override
    public BindingModuleActivities_SplashActivity.SplashSubcomponent create(Splash arg0) {
      Preconditions.checkNotNull(arg0);
      return new SplashSubcomponentImpl(new UpdateInfoInteractorModule(), arg0);
    }
  }

  /**
   * Inner class of the root, not of MainActivity's scope, so it has no ErrorHandler and uses the
   * root's two-entry injector map.
   */
  private final class SplashSubcomponentImpl
      implements BindingModuleActivities_SplashActivity.SplashSubcomponent {
    private final UpdateInfoInteractorModule updateInfoInteractorModule;

    /**
     * The Splash instance is not stored.
     */
    private SplashSubcomponentImpl(
        UpdateInfoInteractorModule updateInfoInteractorModuleParam, Splash splash) {
      this.updateInfoInteractorModule = updateInfoInteractorModuleParam;
    }

    /**
     * New interactor per call, built from the update-info service and the scheduler only.
     */
    private UpdateInfoInteractor getUpdateInfoInteractor() {
      return UpdateInfoInteractorModule_InteractorUpdateInfoFactory
          .interactorUpdateInfo(
              updateInfoInteractorModule,
              DaggerAppComponent.this.getUpdateInfoService(),
              DaggerAppComponent.this.scheduler());
    }

    @Override
    public void inject(Splash splash) {
      injectSplash(splash);
    }

    private Splash injectSplash(Splash instance) {
      // Calls the root's getDispatchingAndroidInjectorOfObject, so this injector resolves only
      // MainActivity and Splash.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // A fresh update-info interactor is built per injection.
      Splash_MembersInjector.injectUpdateInfo(instance, getUpdateInfoInteractor());
      return instance;
    }
  }

  /**
   * Collects the caller-supplied objects; build creates AppModule, ApiModule and NetworkModule
   * itself.
   */
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    private CPreference preference;

    private GeoManager geoManager;

    private RetrofitModule retrofitModule;

    private ModuleNetworkManager moduleNetworkManager;

    /**
     * Each setter rejects null with a NullPointerException and returns this, so calls can be
     * chained in any order.
     */
    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder preference(CPreference preference) {
      this.preference = Preconditions.checkNotNull(preference);
      return this;
    }

    @Override
    public Builder geoManager(GeoManager geoManager) {
      this.geoManager = Preconditions.checkNotNull(geoManager);
      return this;
    }

    /**
     * Optional: if it is never called, build supplies a default RetrofitModule.
     */
    @Override
    public Builder retrofit(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    @Override
    public Builder network(ModuleNetworkManager network) {
      this.moduleNetworkManager = Preconditions.checkNotNull(network);
      return this;
    }

    /**
     * Checks the required values in order, so the first missing one among application, preference,
     * geoManager and network is the one reported.
     */
    @Override
    public AppComponent build() {
      // checkBuilderRequirement throws an IllegalStateException naming the class when the value
      // was never set.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(preference, CPreference.class);
      Preconditions.checkBuilderRequirement(geoManager, GeoManager.class);
      // Only the Retrofit module has a default; a missing network manager module still fails the
      // check below.
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      Preconditions.checkBuilderRequirement(moduleNetworkManager, ModuleNetworkManager.class);
      // Every build returns a new component with its own memoized providers, so singletons are
      // shared only within one component.
      return new DaggerAppComponent(
          new AppModule(),
          new ApiModule(),
          new NetworkModule(),
          moduleNetworkManager,
          retrofitModule,
          application,
          preference,
          geoManager);
    }
  }
}

/*
 * Supplies Login.Interactor instances for Dagger. Each time get() is called, it resolves a
 * LoginService, a SchedulerProvider and an ErrorHandler from their providers and passes them to
 * LoginInteractorModule.loginInteractor through the static loginInteractor proxy. The proxy
 * rejects a null result with the message shown, so a module method that returns null fails at
 * injection time rather than later in the login flow. create and the constructor only store the
 * module and the providers; nothing is resolved until get() runs.
 */
package com.talrolin.ui.login;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginInteractorModule_LoginInteractorFactory 
    implements Factory<Login.Interactor> {
    
    private final LoginInteractorModule module;
    private final Provider<LoginService> serviceLoginProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;

    public LoginInteractorModule_LoginInteractorFactory(LoginInteractorModule module,
            Provider<LoginService> serviceLoginProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<ErrorHandler> errorHandlerProvider) {
        this.module = module;
        this.serviceLoginProvider = serviceLoginProvider;
        this.schedulerProvider = schedulerProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    /**
     * Java evaluates the arguments left to right, so dependencies are resolved as service, then
     * scheduler, then error handler. If an earlier provider throws, the later ones are never
     * queried.
     */
    @Override
    public Login.Interactor get() {        
        return loginInteractor(module, serviceLoginProvider.get(), 
                schedulerProvider.get(),
                    errorHandlerProvider.get());
    }

    public static LoginInteractorModule_LoginInteractorFactory create(LoginInteractorModule module, 
            Provider<LoginService> serviceLoginProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<ErrorHandler> errorHandlerProvider) {
        return new LoginInteractorModule_LoginInteractorFactory(module, 
                    serviceLoginProvider,
                    schedulerProvider,
                    errorHandlerProvider);
    }

    /** Proxies {@link LoginInteractorModule#loginInteractor}. */
    public static Login.Interactor loginInteractor(LoginInteractorModule instance,
            LoginService serviceLogin,
            SchedulerProvider schedulerProvider,
            ErrorHandler errorHandler) {
        return Preconditions.checkNotNull(
            instance.loginInteractor(serviceLogin, schedulerProvider, errorHandler),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}

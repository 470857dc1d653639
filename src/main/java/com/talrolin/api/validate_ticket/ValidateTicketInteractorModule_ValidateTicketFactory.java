/*
 * Produces a ValidateTicketInteractor by calling the module's validateTicket method with a
 * ValidateTicketService, a SchedulerProvider and an ErrorHandler. get() resolves each held
 * Provider in argument order, then passes the values with the module to the static validateTicket
 * helper. That helper throws a NullPointerException when the module returns null.
 */
package com.talrolin.api.validate_ticket;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ValidateTicketInteractorModule_ValidateTicketFactory
    implements Factory<ValidateTicketInteractor> {
  private final ValidateTicketInteractorModule module;

  private final Provider<ValidateTicketService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  /**
   * Only stores references; the Providers are first called inside get().
   */
  public ValidateTicketInteractorModule_ValidateTicketFactory(
      ValidateTicketInteractorModule module,
      Provider<ValidateTicketService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  /**
   * This factory keeps no result between calls, so each call resolves the Providers and invokes
   * the module again.
   */
  @Override
  public ValidateTicketInteractor get() {
    return validateTicket(
        module, serviceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get());
  }

  public static ValidateTicketInteractorModule_ValidateTicketFactory create(
      ValidateTicketInteractorModule module,
      Provider<ValidateTicketService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new ValidateTicketInteractorModule_ValidateTicketFactory(
        module, serviceProvider, schedulerProvider, errorHandlerProvider);
  }

  /**
   * Usable without a factory instance when the arguments are already at hand; the null check on
   * the module's result still applies.
   */
  public static ValidateTicketInteractor validateTicket(
      ValidateTicketInteractorModule instance,
      ValidateTicketService service,
      SchedulerProvider schedulerProvider,
      ErrorHandler errorHandler) {
    return Preconditions.checkNotNull(
        instance.validateTicket(service, schedulerProvider, errorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies ValidateTicketService to a Dagger graph: get takes a Retrofit from its provider and
 * calls the static validateTicketService, which delegates to ApiModule.validateTicketService and
 * rejects a null result with a NullPointerException.
 */
package com.talrolin.api;

import com.talrolin.api.validate_ticket.ValidateTicketService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ApiModule_ValidateTicketServiceFactory implements Factory<ValidateTicketService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ValidateTicketServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ValidateTicketService get() {
    // Nothing here is cached, so calling get twice calls the module method twice and yields
    // whatever each call returns.
    return validateTicketService(module, retrofitProvider.get());
  }

  public static ApiModule_ValidateTicketServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ValidateTicketServiceFactory(module, retrofitProvider);
  }

  public static ValidateTicketService validateTicketService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.validateTicketService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

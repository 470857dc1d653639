/*
 * Supplies LoginService to a Dagger graph: get pulls a Retrofit from its provider and passes it to
 * the static login, which calls ApiModule.login and throws a NullPointerException if that returns
 * null.
 */
package com.talrolin.api;

import com.talrolin.ui.login.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ApiModule_LoginFactory implements Factory<LoginService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_LoginFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginService get() {
    // A fresh call into the module happens on every get; any reuse of the service depends on
    // scoping outside this factory.
    return login(module, retrofitProvider.get());
  }

  public static ApiModule_LoginFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_LoginFactory(module, retrofitProvider);
  }

  public static LoginService login(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.login(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

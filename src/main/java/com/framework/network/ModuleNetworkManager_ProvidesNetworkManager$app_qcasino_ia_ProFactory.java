/*
 * Supplies NetworkManager instances to a Dagger graph: each get call hands the
 * ModuleNetworkManager stored at construction to the static method, which calls its provider
 * method and checks the result.
 */
package com.framework.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ModuleNetworkManager_ProvidesNetworkManager$app_qcasino_ia_ProFactory implements Factory<NetworkManager> {
  private final ModuleNetworkManager module;

  public ModuleNetworkManager_ProvidesNetworkManager$app_qcasino_ia_ProFactory(
      ModuleNetworkManager module) {
    this.module = module;
  }

  @Override
  public NetworkManager get() {
    return providesNetworkManager$app_qcasino_ia_Pro(module);
  }

  public static ModuleNetworkManager_ProvidesNetworkManager$app_qcasino_ia_ProFactory create(
      ModuleNetworkManager module) {
    return new ModuleNetworkManager_ProvidesNetworkManager$app_qcasino_ia_ProFactory(module);
  }

  public static NetworkManager providesNetworkManager$app_qcasino_ia_Pro(
      ModuleNetworkManager instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so the failure shows up at injection time.
    return Preconditions.checkNotNull(
        instance.providesNetworkManager$app_qcasino_ia_Pro(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

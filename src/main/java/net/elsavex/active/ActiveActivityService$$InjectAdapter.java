/*
 * Lets Dagger build ActiveActivityService: the binding registers the provide key and members key
 * for the class, and get() constructs it directly because there are no dependencies to attach.
 */
package net.elsavex.active;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class ActiveActivityService$$InjectAdapter extends Binding<ActiveActivityService> implements Provider<ActiveActivityService> {
  public ActiveActivityService$$InjectAdapter() {
    // The third argument marks the binding as singleton, matching the @Singleton annotation on the
    // class.
    super("net.elsavex.active.ActiveActivityService", "members/net.elsavex.active.ActiveActivityService", true, ActiveActivityService.class);
  }

  @Override
  public ActiveActivityService get() {
    ActiveActivityService result = new ActiveActivityService();
    return result;
  }
}

/*
 * Wires an InitActivity for Dagger. attach looks up the Configuration binding and the BaseActivity
 * members binding, and get creates a new activity. injectMembers sets config before letting the
 * supertype binding fill the inherited fields on the same object. attach must run first, since get
 * and injectMembers read the bindings it stores.
 */
package net.elsavex.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.activity.base.BaseActivity;
import net.elsavex.configuration.Configuration;

/**
 * A per-type {@link Binding} implementation that injects the fields of the type, delegates the
 * supertype's members to its own binding, and provides the type itself.
 */
public final class InitActivity$$InjectAdapter extends Binding<InitActivity> implements Provider<InitActivity>, MembersInjector<InitActivity> {
  private Binding<Configuration> config;
  private Binding<BaseActivity> supertype;

  public InitActivity$$InjectAdapter() {
    super("net.elsavex.activity.InitActivity", "members/net.elsavex.activity.InitActivity", false, InitActivity.class);
  }

  @Override public void attach(Linker linker) {
    config = (Binding<Configuration>) linker.requestBinding("net.elsavex.configuration.Configuration", InitActivity.class, getClass().getClassLoader());
    // The members key asks for an injector of BaseActivity's fields only, not a provider of new
    // instances.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/net.elsavex.activity.base.BaseActivity", InitActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set; get needs nothing else because the constructor has no
    // parameters.
    injectMembersBindings.add(config);
    injectMembersBindings.add(supertype);
  }

  @Override public InitActivity get() {
    InitActivity result = new InitActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(InitActivity object) {
    object.config = config.get();
    supertype.injectMembers(object);
  }

}

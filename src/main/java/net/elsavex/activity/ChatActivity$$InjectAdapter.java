/*
 * Supplies `ChatActivity` objects to the Dagger graph and fills their injected fields. `attach`
 * looks up one binding for each injected service, plus the members binding of `BaseActivity`.
 * `getDependencies` reports all of them as members-injection dependencies. `injectMembers` copies
 * each binding's value into the matching package-visible field, then hands the object to the
 * supertype binding. `attach` must run before `get` or `injectMembers`, because every binding
 * field stays null until it does.
 */
package net.elsavex.activity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.active.ActiveActivityService;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.configuration.Configuration;
import net.elsavex.data.service.DataService;
import net.elsavex.gcm.GcmService;
import net.elsavex.image.ImageLoader;
import net.elsavex.image.ImageSelector;
import net.elsavex.powerups.PowerupsService;

/**
 * This code is generated using dagger-compiler.  Do not modify by hand.
 */
public final class ChatActivity$$InjectAdapter extends Binding<ChatActivity> implements Provider<ChatActivity>, MembersInjector<ChatActivity> {
  private Binding<DataService> data;
  private Binding<Bus> bus;
  private Binding<GcmService> gcm;
  private Binding<Configuration> config;
  private Binding<ActiveActivityService> activeService;
  private Binding<ImageLoader> imageLoader;
  private Binding<PowerupsService> powerupsService;
  private Binding<ImageSelector> imageSelector;
  /**
   * Keyed with the "members/" prefix, so it fills fields declared on `BaseActivity` instead of
   * building a `BaseActivity`.
   */
  private Binding<BaseActivity> supertype;

  public ChatActivity$$InjectAdapter() {
    // The first key serves requests for whole instances and the "members/" key serves injection
    // into an existing object; the class is passed as the object requiring the binding.
    super("net.elsavex.activity.ChatActivity", "members/net.elsavex.activity.ChatActivity", false, ChatActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    data = (Binding<DataService>) linker.requestBinding("net.elsavex.data.service.DataService", ChatActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ChatActivity.class, getClass().getClassLoader());
    gcm = (Binding<GcmService>) linker.requestBinding("net.elsavex.gcm.GcmService", ChatActivity.class, getClass().getClassLoader());
    config = (Binding<Configuration>) linker.requestBinding("net.elsavex.configuration.Configuration", ChatActivity.class, getClass().getClassLoader());
    activeService = (Binding<ActiveActivityService>) linker.requestBinding("net.elsavex.active.ActiveActivityService", ChatActivity.class, getClass().getClassLoader());
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("net.elsavex.image.ImageLoader", ChatActivity.class, getClass().getClassLoader());
    powerupsService = (Binding<PowerupsService>) linker.requestBinding("net.elsavex.powerups.PowerupsService", ChatActivity.class, getClass().getClassLoader());
    imageSelector = (Binding<ImageSelector>) linker.requestBinding("net.elsavex.image.ImageSelector", ChatActivity.class, getClass().getClassLoader());
    // Unlike the service lookups, this one passes two extra flags, so the supertype's members
    // binding is requested under different checks.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/net.elsavex.activity.base.BaseActivity", ChatActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into `injectMembersBindings` and none into `getBindings`, because the
    // activity comes from its no-argument constructor and only its fields need these values.
    injectMembersBindings.add(data);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gcm);
    injectMembersBindings.add(config);
    injectMembersBindings.add(activeService);
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(powerupsService);
    injectMembersBindings.add(imageSelector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChatActivity get() {
    ChatActivity result = new ChatActivity();
    // `get` returns an activity whose fields, including the inherited ones, are already filled.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChatActivity object) {
    object.data = data.get();
    object.bus = bus.get();
    object.gcm = gcm.get();
    object.config = config.get();
    object.activeService = activeService.get();
    object.imageLoader = imageLoader.get();
    object.powerupsService = powerupsService.get();
    object.imageSelector = imageSelector.get();
    // Inherited fields are filled last, after all eight `ChatActivity` fields.
    supertype.injectMembers(object);
  }
}

/*
 * Dagger binding that creates ChatListActivity and fills its injected fields. attach() asks the
 * linker for one binding per dependency, plus a members binding for BaseActivity.
 * getDependencies() reports all of them as member-injection dependencies. injectMembers() copies
 * each provided instance into the activity's package-visible fields, then lets the supertype
 * binding inject the fields declared in BaseActivity. attach must run before get or injectMembers,
 * because the Binding fields start out null.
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
import net.elsavex.dialog.RateRemember;
import net.elsavex.dialog.ShareRemember;
import net.elsavex.powerups.PowerupsService;
import net.elsavex.scheduler.SchedulerService;

public final class ChatListActivity$$InjectAdapter extends Binding<ChatListActivity> implements Provider<ChatListActivity>, MembersInjector<ChatListActivity> {
  private Binding<DataService> data;
  private Binding<Bus> bus;
  private Binding<ActiveActivityService> activeService;
  private Binding<ShareRemember> shareAlert;
  private Binding<RateRemember> rateAlert;
  private Binding<PowerupsService> powerupsService;
  private Binding<SchedulerService> schedulerService;
  private Binding<Configuration> configuration;
  /**
   * Members-only binding for BaseActivity, used to inject the fields declared in the superclass.
   */
  private Binding<BaseActivity> supertype;

  public ChatListActivity$$InjectAdapter() {
    // false marks the binding as not singleton, so each get() builds a new activity.
    super("net.elsavex.activity.ChatListActivity", "members/net.elsavex.activity.ChatListActivity", false, ChatListActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    data = (Binding<DataService>) linker.requestBinding("net.elsavex.data.service.DataService", ChatListActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ChatListActivity.class, getClass().getClassLoader());
    activeService = (Binding<ActiveActivityService>) linker.requestBinding("net.elsavex.active.ActiveActivityService", ChatListActivity.class, getClass().getClassLoader());
    shareAlert = (Binding<ShareRemember>) linker.requestBinding("net.elsavex.dialog.ShareRemember", ChatListActivity.class, getClass().getClassLoader());
    rateAlert = (Binding<RateRemember>) linker.requestBinding("net.elsavex.dialog.RateRemember", ChatListActivity.class, getClass().getClassLoader());
    powerupsService = (Binding<PowerupsService>) linker.requestBinding("net.elsavex.powerups.PowerupsService", ChatListActivity.class, getClass().getClassLoader());
    schedulerService = (Binding<SchedulerService>) linker.requestBinding("net.elsavex.scheduler.SchedulerService", ChatListActivity.class, getClass().getClassLoader());
    configuration = (Binding<Configuration>) linker.requestBinding("net.elsavex.configuration.Configuration", ChatListActivity.class, getClass().getClassLoader());
    // The members/ key asks only for field injection into BaseActivity, not for a way to construct
    // it.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/net.elsavex.activity.base.BaseActivity", ChatListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because construction uses
    // the no-argument constructor and needs nothing injected.
    injectMembersBindings.add(data);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(activeService);
    injectMembersBindings.add(shareAlert);
    injectMembersBindings.add(rateAlert);
    injectMembersBindings.add(powerupsService);
    injectMembersBindings.add(schedulerService);
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChatListActivity get() {
    ChatListActivity result = new ChatListActivity();
    // Injects right after construction, so an instance returned here already has all fields set.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChatListActivity object) {
    object.data = data.get();
    object.bus = bus.get();
    object.activeService = activeService.get();
    object.shareAlert = shareAlert.get();
    object.rateAlert = rateAlert.get();
    object.powerupsService = powerupsService.get();
    object.schedulerService = schedulerService.get();
    object.configuration = configuration.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}

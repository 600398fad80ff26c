/*
 * Dagger binding that builds PowerupsService instances. attach resolves the Bus and DataService
 * bindings. Then get passes the Bus to the constructor and injectMembers sets the data field, so
 * data is still null while the constructor runs.
 */
package net.elsavex.powerups;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.data.service.DataService;

public final class PowerupsService$$InjectAdapter extends Binding<PowerupsService> implements Provider<PowerupsService>, MembersInjector<PowerupsService> {
  private Binding<Bus> bus;
  private Binding<DataService> data;

  public PowerupsService$$InjectAdapter() {
    // The true flag marks the binding as a singleton.
    super("net.elsavex.powerups.PowerupsService", "members/net.elsavex.powerups.PowerupsService", true, PowerupsService.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PowerupsService.class, getClass().getClassLoader());
    data = (Binding<DataService>) linker.requestBinding("net.elsavex.data.service.DataService", PowerupsService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The Bus is a construction dependency and DataService a field dependency, so they go into
    // different sets.
    getBindings.add(bus);
    injectMembersBindings.add(data);
  }

  @Override
  public PowerupsService get() {
    PowerupsService result = new PowerupsService(bus.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PowerupsService object) {
    object.data = data.get();
  }

}

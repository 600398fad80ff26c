package net.elsavex.scheduler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.application.ElsaVexApplication;

public final  class SchedulerService$$InjectAdapter extends Binding<SchedulerService>
    implements Provider<SchedulerService>, MembersInjector<SchedulerService>{
  private Binding<ElsaVexApplication> context;

  public SchedulerService$$InjectAdapter() {
    // true marks the binding as a singleton, matching @Singleton on SchedulerService.
    super("net.elsavex.scheduler.SchedulerService", "members/net.elsavex.scheduler.SchedulerService", true, SchedulerService.class);
  }

  /**
   * This method links all the Bindings
   */
  @Override
  public void attach(Linker linker) {
    // Links the application binding. injectMembers relies on this having run first.
    context = (Binding<ElsaVexApplication>) linker.requestBinding("net.elsavex.application.ElsaVexApplication", SchedulerService.class, getClass().getClassLoader());
  }

  /**
   * This method just adds all the required injected fields to the set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // context is a field dependency only. The no-argument constructor leaves getBindings empty.
    injectMembersBindings.add(context);
  }

  /**
   * This returns the newly instantiated object
   */
  @Override
  public SchedulerService get() {
    // Constructs the instance and then injects it, so context is already set when the instance is
    // returned.
    SchedulerService result = new SchedulerService();
    injectMembers(result);
    return result;
  }

  /**
   * This injects the members (all dependencies) into the given object
   * We assume that there is a contract that the bindings got linked via attach(Linker) first!
   */
  @Override
  public void injectMembers(SchedulerService object) {
    object.context = context.get();
  }

}

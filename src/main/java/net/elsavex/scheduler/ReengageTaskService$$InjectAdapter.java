package net.elsavex.scheduler;

import com.google.android.gms.gcm.GcmTaskService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.notification.NotificationService;

/**
 * Dagger binding for ReengageTaskService. It can build new instances, and it can inject fields
 * into an instance the system already created, via injectMembers.
 */
public final  class ReengageTaskService$$InjectAdapter extends Binding<ReengageTaskService>
    implements Provider<ReengageTaskService>, MembersInjector<ReengageTaskService>{
  private Binding<NotificationService> notificationService;
  private Binding<GcmTaskService> supertype;

  public ReengageTaskService$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get() builds a fresh instance.
    super("net.elsavex.scheduler.ReengageTaskService", "members/net.elsavex.scheduler.ReengageTaskService", false, ReengageTaskService.class);
  }

  /**
   * This method links all the Bindings
   */
  @Override
  public void attach(Linker linker) {
    notificationService = (Binding<NotificationService>) linker.requestBinding("net.elsavex.notification.NotificationService", ReengageTaskService.class, getClass().getClassLoader());
    // Members-only binding of the superclass. The flags let it have no injectable fields and mark
    // it as a library type.
    supertype = (Binding<GcmTaskService>) linker.requestBinding("members/com.google.android.gms.gcm.GcmTaskService", ReengageTaskService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * This method just adds all the required injected fields to the set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field dependencies. The constructor takes no arguments, so getBindings stays empty.
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(supertype);
  }

  /**
   * This returns the newly instantiated object
   */
  @Override
  public ReengageTaskService get() {
    ReengageTaskService result = new ReengageTaskService();
    injectMembers(result);
    return result;
  }

  /**
   * This injects the members (all dependencies) into the given object
   * We assume that there is a contract that the bindings got linked via attach(Linker) first!
   */
  @Override
  public void injectMembers(ReengageTaskService object) {
    object.notificationService = notificationService.get();
    // Injects the superclass's members after this class's own field.
    supertype.injectMembers(object);
  }

}

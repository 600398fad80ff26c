/*
 * Dagger binding that creates NotificationService instances and fills their injected field. The
 * linker first calls attach to resolve the application binding. Then get builds a
 * NotificationService with the no-argument constructor and runs injectMembers on it, so the
 * context field is set before the instance is handed out.
 */
package net.elsavex.notification;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.application.ElsaVexApplication;

public final class NotificationService$$InjectAdapter extends Binding<NotificationService> implements Provider<NotificationService>, MembersInjector<NotificationService> {
  private Binding<ElsaVexApplication> context;

  public NotificationService$$InjectAdapter() {
    super("net.elsavex.notification.NotificationService", "members/net.elsavex.notification.NotificationService", true, NotificationService.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<ElsaVexApplication>) linker.requestBinding("net.elsavex.application.ElsaVexApplication", NotificationService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The application is listed only as a members dependency, since it is set through a field
    // rather than through the constructor.
    injectMembersBindings.add(context);
  }

  @Override
  public NotificationService get() {
    NotificationService result = new NotificationService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NotificationService object) {
    object.context = context.get();
  }

}

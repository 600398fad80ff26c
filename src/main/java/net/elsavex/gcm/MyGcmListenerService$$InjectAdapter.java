/*
 * Dagger binding that builds MyGcmListenerService with its no-argument constructor and then fills
 * its fields. attach resolves one binding per injected field plus the GcmListenerService members
 * binding. getDependencies reports all of them as members dependencies, and injectMembers copies
 * each resolved value into the service's package-visible fields. attach must run before get or
 * injectMembers, because the binding fields stay null until the linker sets them.
 */
package net.elsavex.gcm;

import com.google.android.gms.gcm.GcmListenerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.active.ActiveActivityService;
import net.elsavex.configuration.Configuration;
import net.elsavex.notification.NotificationService;
import net.elsavex.video.MessageService;
import net.elsavex.video.VideoControlMessageParser;

/**
 * Dagger Injection.
 */
public final class MyGcmListenerService$$InjectAdapter extends Binding<MyGcmListenerService> implements Provider<MyGcmListenerService>, MembersInjector<MyGcmListenerService> {
  private Binding<Configuration> config;
  private Binding<ActiveActivityService> activeService;
  private Binding<MessageService> messageService;
  private Binding<VideoControlMessageParser> messageParser;
  private Binding<NotificationService> notificationService;
  private Binding<GcmListenerService> supertype;

  public MyGcmListenerService$$InjectAdapter() {
    // The arguments are the provide key, the members key, false so the binding is not a singleton
    // (each get() builds a new service), and the class that needs it.
    super("net.elsavex.gcm.MyGcmListenerService", "members/net.elsavex.gcm.MyGcmListenerService", false, MyGcmListenerService.class);
  }

  @Override
  public void attach(Linker linker) {
    config = (Binding<Configuration>) linker.requestBinding("net.elsavex.configuration.Configuration", MyGcmListenerService.class, getClass().getClassLoader());
    activeService = (Binding<ActiveActivityService>) linker.requestBinding("net.elsavex.active.ActiveActivityService", MyGcmListenerService.class, getClass().getClassLoader());
    messageService = (Binding<MessageService>) linker.requestBinding("net.elsavex.video.MessageService", MyGcmListenerService.class, getClass().getClassLoader());
    messageParser = (Binding<VideoControlMessageParser>) linker.requestBinding("net.elsavex.video.VideoControlMessageParser", MyGcmListenerService.class, getClass().getClassLoader());
    notificationService = (Binding<NotificationService>) linker.requestBinding("net.elsavex.notification.NotificationService", MyGcmListenerService.class, getClass().getClassLoader());
    // Asks for the superclass's members binding with mustHaveInjections false and library true, so
    // linking still succeeds when GcmListenerService declares no @Inject fields.
    supertype = (Binding<GcmListenerService>) linker.requestBinding("members/com.google.android.gms.gcm.GcmListenerService", MyGcmListenerService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members set and none into getBindings, because the service receives
    // everything through fields and not through its constructor.
    injectMembersBindings.add(config);
    injectMembersBindings.add(activeService);
    injectMembersBindings.add(messageService);
    injectMembersBindings.add(messageParser);
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MyGcmListenerService get() {
    MyGcmListenerService result = new MyGcmListenerService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyGcmListenerService object) {
    object.config = config.get();
    object.activeService = activeService.get();
    object.messageService = messageService.get();
    object.messageParser = messageParser.get();
    object.notificationService = notificationService.get();
    // The GcmListenerService members binding runs last, so any injectable fields the superclass
    // owns are filled the same way.
    supertype.injectMembers(object);
  }

}

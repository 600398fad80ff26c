package net.elsavex.video;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.data.service.DataService;

public final  class MessageServiceGcm$$InjectAdapter extends Binding<MessageServiceGcm>
    implements Provider<MessageServiceGcm>{
  private Binding<DataService> dataService;

  public MessageServiceGcm$$InjectAdapter() {
    // true makes this a singleton, so every user shares one instance. Setting its receive callback
    // replaces any earlier receiver.
    super("net.elsavex.video.MessageServiceGcm", "members/net.elsavex.video.MessageServiceGcm", true, MessageServiceGcm.class);
  }

  /**
   * This method links all the Bindings
   */
  @Override
  public void attach(Linker linker) {
    dataService = (Binding<DataService>) linker.requestBinding("net.elsavex.data.service.DataService", MessageServiceGcm.class, getClass().getClassLoader());
  }

  /**
   * This method just adds all the required constructor dependencies to the set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // DataService is a constructor argument, so it goes into getBindings. There are no injected
    // fields, so no members binding is needed.
    getBindings.add(dataService);
  }

  /**
   * This returns the newly instantiated object
   */
  @Override
  public MessageServiceGcm get() {
    MessageServiceGcm result = new MessageServiceGcm(dataService.get());
    return result;
  }

}

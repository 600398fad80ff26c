/*
 * Gives Dagger's runtime graph a reflection-free view of SurpriseModule: it declares the
 * injectable member types and registers three bindings keyed by fully qualified type name. Each
 * nested binding keeps the module and its get calls the matching provider method. The
 * MessageService binding differs: in attach it asks the Linker for the DataService binding,
 * reports that binding as its dependency, and at get passes the resolved DataService into
 * provideMessageService. Dagger must call attach before get on that binding, or dataService is
 * still null.
 */
package net.elsavex.dagger;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import net.elsavex.application.ElsaVexApplication;
import net.elsavex.data.service.DataService;
import net.elsavex.video.MessageService;

/**
 * Creates a binding for {@code net.elsavex.dagger.SurpriseModule}.
 *
 * <p>This binding can be directly overridden if you wish to provide
 * additional bindings into the object graph. To do that, you can construct an
 * instance of your custom {@link Module Modules} and pass it to
 * {@link ObjectGraph#plus(Object[])} or {@link ObjectGraph#plus(java.util.List)}.
 */
public final class SurpriseModule$$ModuleAdapter extends ModuleAdapter<SurpriseModule> {
  private static final String[] INJECTS = { "members/net.elsavex.activity.ChatListActivity", "members/net.elsavex.activity.ProfileActivity", "members/net.elsavex.activity.ChatActivity", "members/net.elsavex.activity.ImageActivity", "members/net.elsavex.activity.InitActivity", "members/net.elsavex.activity.HelpActivity", "members/net.elsavex.activity.IntroActivity", "members/net.elsavex.activity.VideoActivity", "members/net.elsavex.adapter.ChatListAdapter", "members/net.elsavex.adapter.MessagesAdapter", "members/net.elsavex.dialog.RateDialogFragment", "members/net.elsavex.gcm.GcmRegistrationService", "members/net.elsavex.gcm.MyGcmListenerService", "members/net.elsavex.scheduler.ReengageTaskService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SurpriseModule$$ModuleAdapter() {
    // The false flag marks the module as not overriding existing bindings; the two true flags mark
    // it complete and library, the latter matching library = true on the annotation.
    super(SurpriseModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * DataService gets no entry here; the MessageService binding requests it by key when it is
   * linked.
   */
  @Override public void getBindings(Map<String, Binding<?>> bindings, SurpriseModule module) {
    bindings.put("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    bindings.put("net.elsavex.application.ElsaVexApplication", new ProvideApplicationProvidesAdapter(module));
    bindings.put("net.elsavex.video.MessageService", new ProvideMessageServiceProvidesAdapter(module));
  }

  /**
   * A {@code javax.inject.Provider} implementation that
   * invokes {@link SurpriseModule#provideBus()}.
   */
  public static final class ProvideBusProvidesAdapter extends Binding<Bus>
      implements Provider<Bus> {
    private final SurpriseModule module;

    public ProvideBusProvidesAdapter(SurpriseModule module) {
      // The null members key means this binding only provides instances; true marks it singleton,
      // matching @Singleton, and the last string names the provider method that requires it.
      super("com.squareup.otto.Bus", null, true, "net.elsavex.dagger.SurpriseModule.provideBus()");
      this.module = module;
      // Marks it as a library binding, so Dagger does not report it when nothing in the graph uses
      // it.
      setLibrary(true);
    }

    @Override public Bus get() {
      return module.provideBus();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation that
   * invokes {@link SurpriseModule#provideApplication()}.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<ElsaVexApplication>
      implements Provider<ElsaVexApplication> {
    private final SurpriseModule module;

    public ProvideApplicationProvidesAdapter(SurpriseModule module) {
      super("net.elsavex.application.ElsaVexApplication", null, true, "net.elsavex.dagger.SurpriseModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ElsaVexApplication get() {
      return module.provideApplication();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation that
   * invokes {@link SurpriseModule#provideMessageService(DataService)}.
   */
  public static final class ProvideMessageServiceProvidesAdapter extends Binding<MessageService>
      implements Provider<MessageService> {
    private final SurpriseModule module;
    private Binding<DataService> dataService;

    public ProvideMessageServiceProvidesAdapter(SurpriseModule module) {
      super("net.elsavex.video.MessageService", null, true, "net.elsavex.dagger.SurpriseModule.provideMessageService()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looks up DataService by its key through the linker, naming SurpriseModule as the requester
      // and using this class's class loader; the binding is stored for get.
      dataService = (Binding<DataService>) linker.requestBinding("net.elsavex.data.service.DataService", SurpriseModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the DataService binding is listed; there is no members-injection dependency, because
      // provideMessageService takes its argument directly.
      getBindings.add(dataService);
    }

    @Override public MessageService get() {
      // Calls dataService.get() each time; since the binding was built with singleton true, Dagger
      // caches the resulting MessageService.
      return module.provideMessageService(dataService.get());
    }
  }
}

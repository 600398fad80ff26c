package net.elsavex.configuration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.application.ElsaVexApplication;

/**
 * A {@code Binding<Configuration>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.
 * </ul>
 */
public final class Configuration$$InjectAdapter extends Binding<Configuration> implements Provider<Configuration>, MembersInjector<Configuration> {

  private Binding<ElsaVexApplication> context;

  public Configuration$$InjectAdapter() {
    // The true flag marks this binding as a singleton, matching @Singleton, so get runs once per
    // object graph.
    super("net.elsavex.configuration.Configuration", "members/net.elsavex.configuration.Configuration", true, Configuration.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Looked up by class-name key; the string must track the application class's name and package.
    context = (Binding<ElsaVexApplication>) linker.requestBinding("net.elsavex.application.ElsaVexApplication", Configuration.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members of this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
  }

  /**
   * Returns a fully injected instance of this {@code @Singleton} class.
   */
  @Override
  public Configuration get() {
    // Built with the no-arg constructor and then injected; context is null until injectMembers
    // runs.
    Configuration result = new Configuration();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(Configuration object) {
    object.context = context.get();
  }

}

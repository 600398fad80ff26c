package net.elsavex.adapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.elsavex.configuration.Configuration;
import net.elsavex.image.ImageLoader;

/**
 * A {@code Binding<MessagesAdapter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.
 * </ul>
 */
public final class MessagesAdapter$$InjectAdapter extends Binding<MessagesAdapter> implements MembersInjector<MessagesAdapter> {

  private Binding<ImageLoader> imageLoader;
  private Binding<Configuration> config;

  /**
   * No provider key and not a singleton: this binding only injects members of an existing adapter.
   */
  public MessagesAdapter$$InjectAdapter() {
    super(null, "members/net.elsavex.adapter.MessagesAdapter", false, MessagesAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bindings are resolved by key string; if ImageLoader or Configuration is renamed or moved,
    // these strings must change to match.
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("net.elsavex.image.ImageLoader", MessagesAdapter.class, getClass().getClassLoader());
    config = (Binding<Configuration>) linker.requestBinding("net.elsavex.configuration.Configuration", MessagesAdapter.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members of this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(config);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(MessagesAdapter object) {
    // Called from Injector.inject; attach must have run first, or these bindings are still null.
    object.imageLoader = imageLoader.get();
    object.config = config.get();
  }

}

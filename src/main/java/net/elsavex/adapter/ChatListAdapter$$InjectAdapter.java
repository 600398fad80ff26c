/*
 * Fills ChatListAdapter's imageLoader field for a Dagger 1 graph. attach looks up the ImageLoader
 * binding, getDependencies reports it, and injectMembers copies the resolved loader into the
 * field.
 */
package net.elsavex.adapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.elsavex.image.ImageLoader;

public final class ChatListAdapter$$InjectAdapter extends Binding<ChatListAdapter> implements MembersInjector<ChatListAdapter> {
    private Binding<ImageLoader> imageLoader;

    public ChatListAdapter$$InjectAdapter() {
        // The null provide key means this binding can only inject an adapter that already exists,
        // never create one.
        super(null, "members/net.elsavex.adapter.ChatListAdapter", false, ChatListAdapter.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        imageLoader = (Binding<ImageLoader>) linker.requestBinding("net.elsavex.image.ImageLoader", ChatListAdapter.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(imageLoader);
    }

    @Override
    public void injectMembers(ChatListAdapter object) {
        object.imageLoader = imageLoader.get();
    }
}

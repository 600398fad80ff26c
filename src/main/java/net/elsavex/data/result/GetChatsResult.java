/*
 * Holds one mutable page of Chat items, given at construction and replaceable through the setter,
 * returned as stored.
 */
package net.elsavex.data.result;

import net.elsavex.data.dto.Chat;
import net.elsavex.data.dto.Paged;

public class GetChatsResult {

	private Paged<Chat> chats;

	public GetChatsResult(Paged<Chat> chats) {
		this.chats = chats;
	}

	public Paged<Chat> getChats() {
		return chats;
	}

	public void setChats(Paged<Chat> chats) {
		this.chats = chats;
	}
}

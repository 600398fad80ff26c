package net.elsavex.data.result;

import net.elsavex.data.dto.Chat;

/**
 * Carries the chat returned by a single chat request.
 */
public class GetChatResult {
	private Chat chat;

	public GetChatResult(Chat chat) {
		this.chat = chat;
	}

	public Chat getChat() {
		return chat;
	}
}

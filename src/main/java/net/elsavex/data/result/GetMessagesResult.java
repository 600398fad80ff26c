/*
 * Pairs a page of Message items with a separate lastMessageId; both are mutable, and nothing here
 * derives the id from the page or checks that they agree.
 */
package net.elsavex.data.result;

import net.elsavex.data.dto.Message;
import net.elsavex.data.dto.Paged;

public class GetMessagesResult {
	private Paged<Message> messages;
	private long lastMessageId;

	public GetMessagesResult(Paged<Message> messages, long lastMessageId) {
		this.messages = messages;
		this.lastMessageId = lastMessageId;
	}

	public Paged<Message> getMessages() {
		return messages;
	}

	public void setMessages(Paged<Message> messages) {
		this.messages = messages;
	}

	public long getLastMessageId() {
		return lastMessageId;
	}

	public void setLastMessageId(long lastMessageId) {
		this.lastMessageId = lastMessageId;
	}
}

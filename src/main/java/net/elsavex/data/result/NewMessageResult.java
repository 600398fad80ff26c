/*
 * Pairs a page of Message items with a separate afterMessageId; both are mutable, and nothing here
 * derives the id from the page or checks that they agree.
 */
package net.elsavex.data.result;

import net.elsavex.data.dto.Message;
import net.elsavex.data.dto.Paged;

public class NewMessageResult {
	private Paged<Message> messages;
	private long afterMessageId;

	public NewMessageResult(Paged<Message> messages, long afterMessageId) {
		this.messages = messages;
		this.afterMessageId = afterMessageId;
	}

	public Paged<Message> getMessages() {
		return messages;
	}

	public void setMessages(Paged<Message> messages) {
		this.messages = messages;
	}

	public long getAfterMessageId() {
		return afterMessageId;
	}

	public void setAfterMessageId(long afterMessageId) {
		this.afterMessageId = afterMessageId;
	}
}

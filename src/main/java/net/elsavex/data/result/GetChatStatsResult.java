/*
 * Holds one mutable ChatStats value, given at construction or through the setter and returned
 * unchanged by the getter.
 */
package net.elsavex.data.result;

import net.elsavex.data.dto.ChatStats;

public class GetChatStatsResult {
	private ChatStats chatStats;

	public GetChatStatsResult(ChatStats chatStats) {
		this.chatStats = chatStats;
	}

	public ChatStats getChatStats() {
		return chatStats;
	}

	public void setChatStats(ChatStats chatStats) {
		this.chatStats = chatStats;
	}
}

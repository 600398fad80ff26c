/*
 * Mutable holder for two integer counters, active users and points, both zero until set.
 */
package net.elsavex.data.dto;

public class ChatStats {

	int activeUsers;
	int points;

	public int getActiveUsers() {
		return activeUsers;
	}

	public void setActiveUsers(int activeUsers) {
		this.activeUsers = activeUsers;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

}

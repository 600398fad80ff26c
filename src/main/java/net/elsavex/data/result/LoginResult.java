package net.elsavex.data.result;

import net.elsavex.data.dto.User;

/**
 * Carries the user the server answered a login with.
 */
public class LoginResult {
	private User user;

	public LoginResult(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}

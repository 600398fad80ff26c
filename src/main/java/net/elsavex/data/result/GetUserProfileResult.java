/*
 * Wraps one UserProfile, set once at construction, so it travels as a single result object.
 */
package net.elsavex.data.result;

import net.elsavex.data.dto.UserProfile;

/**
 * Carries the signed-in user's profile.
 */
public class GetUserProfileResult {
	private UserProfile userProfile;

	public GetUserProfileResult(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}
}

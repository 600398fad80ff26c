/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class CloseVideoChatError extends BaseError {
	public CloseVideoChatError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

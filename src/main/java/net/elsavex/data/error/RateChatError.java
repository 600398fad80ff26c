/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class RateChatError extends BaseError {
	public RateChatError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

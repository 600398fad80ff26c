/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class GetChatError extends BaseError {
	public GetChatError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class NewChatError extends BaseError {
	public NewChatError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

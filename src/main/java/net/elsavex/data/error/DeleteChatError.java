/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class DeleteChatError extends BaseError {
	public DeleteChatError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

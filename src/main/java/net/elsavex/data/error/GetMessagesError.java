/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class GetMessagesError extends BaseError {

	public GetMessagesError(RetrofitError retrofitError) {
		super(retrofitError);
	}

}

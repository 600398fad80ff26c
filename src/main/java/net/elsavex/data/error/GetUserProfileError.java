/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class GetUserProfileError extends BaseError {

	public GetUserProfileError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

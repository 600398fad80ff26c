/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class LoginError extends BaseError {

	public LoginError(RetrofitError retrofitError) {
		super(retrofitError);
	}

}

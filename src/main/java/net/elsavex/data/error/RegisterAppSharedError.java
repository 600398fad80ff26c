/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class RegisterAppSharedError extends BaseError {
	public RegisterAppSharedError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

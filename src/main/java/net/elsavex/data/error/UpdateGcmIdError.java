/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class UpdateGcmIdError extends BaseError {

	public UpdateGcmIdError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

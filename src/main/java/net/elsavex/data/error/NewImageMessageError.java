/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class NewImageMessageError extends BaseError {

	public NewImageMessageError(RetrofitError retrofitError) {
		super(retrofitError);
	}

}

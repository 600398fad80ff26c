/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class NewMessageError extends BaseError {

	public NewMessageError(RetrofitError retrofitError) {
		super(retrofitError);
	}

}

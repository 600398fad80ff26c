/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class GetChatsError extends BaseError {

	public GetChatsError(RetrofitError retrofitError) {
		super(retrofitError);
	}

}

/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class GetChatStatsError extends BaseError {
	public GetChatStatsError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

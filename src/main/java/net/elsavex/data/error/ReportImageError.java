/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class ReportImageError extends BaseError {
	public ReportImageError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

/*
 * Adds nothing to BaseError; hands the Retrofit failure straight to its constructor.
 */
package net.elsavex.data.error;

import retrofit.RetrofitError;

public class UploadUserImageError extends BaseError {
	public UploadUserImageError(RetrofitError retrofitError) {
		super(retrofitError);
	}
}

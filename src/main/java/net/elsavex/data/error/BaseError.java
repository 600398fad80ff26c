/*
 * Wraps a failed Retrofit call, parsing its body once at construction into the server Error DTO
 * and mapping that DTO's error code to a localized string resource, or to the unknown-error
 * string.
 */
package net.elsavex.data.error;

import android.content.Context;

import net.elsavex.R;

import retrofit.RetrofitError;

public class BaseError {

	protected RetrofitError retrofitError;

	private net.elsavex.data.dto.Error error;

	public BaseError(RetrofitError retrofitError) {
		// Any parsing failure leaves error null, so hasErrorMessage() then returns false.
		try {
			this.error = (net.elsavex.data.dto.Error) retrofitError.getBodyAs(net.elsavex.data.dto.Error.class);
		} catch (Exception e) {
			// do nothing
		}
		this.retrofitError = retrofitError;
	}

	public RetrofitError getRetrofitError() {
		return retrofitError;
	}

	public void setRetrofitError(
			RetrofitError retrofitError) {
		this.retrofitError = retrofitError;
	}

	public net.elsavex.data.dto.Error getError() {
		return error;
	}

	public boolean hasErrorMessage() {
		return error != null && error.getError() != null && !error.getError().equals("");
	}

	public String getErrorMessage(Context context) {
		// For example, a code of user.not_found becomes error_user_not_found; getIdentifier
		// returns 0 when no such resource exists.
		String errorRes = ("error." + error.getError()).replace(".", "_");
		int resId = context.getResources().getIdentifier(errorRes, "string", context.getPackageName());
		if(resId == 0) {
			return context.getString(R.string.unknown_error);
		} else {
			return context.getString(resId);
		}
	}
}

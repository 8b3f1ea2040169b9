// Stand-in for the billing helper's result: response 0 is success.
package com.example.android.trivialdrivesample.util;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	/**
	 * Message as given; the sample's appends response description.
	 */
	public String getMessage() {
		return mMessage;
	}

	public int getResponse() {
		return mResponse;
	}
}

/*
 * Stand-in for afinal's AjaxCallBack (afinal is not served by a package registry): what FinalHttp
 * hands a request's outcome to, on the main thread. Only the members this app calls.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** The answer's body, as a String. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came; strMsg the answer's body or the error. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}

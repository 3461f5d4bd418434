/*
 * Stand-in for the module's renamed copy of Volley: only the members the module calls, each
 * handing the work to Volley (com.mcxiaoke.volley:library).
 */
package com.bratatro.coreads.vollery;

public class Response {
	public interface Listener<T> extends com.android.volley.Response.Listener<T> {
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	/** Volley's error listener that passes Volley's error on to the given one, or null. */
	public static com.android.volley.Response.ErrorListener toVolley(final ErrorListener listener) {
		if (listener == null) {
			return null;
		}
		return new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				listener.onErrorResponse(new VolleyError(error));
			}
		};
	}
}

/*
 * Stand-in for the module's renamed copy of Volley: only the members the module calls, each
 * handing the work to Volley (com.mcxiaoke.volley:library).
 */
package com.bratatro.coreads.vollery;

/** Volley's error, as the module's listeners receive it. */
public class VolleyError extends Exception {
	public VolleyError(com.android.volley.VolleyError cause) {
		super(cause);
	}
}

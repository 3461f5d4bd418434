/*
 * Stand-in for the module's renamed copy of Volley: only the members the module calls, each
 * handing the work to Volley (com.mcxiaoke.volley:library).
 */
package com.bratatro.coreads.vollery.toolbox;

import android.content.Context;

import com.bratatro.coreads.vollery.RequestQueue;

public class Volley {
	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
	}
}

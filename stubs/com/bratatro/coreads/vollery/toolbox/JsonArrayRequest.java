/*
 * Stand-in for the module's renamed copy of Volley: only the members the module calls, each
 * handing the work to Volley (com.mcxiaoke.volley:library).
 */
package com.bratatro.coreads.vollery.toolbox;

import com.bratatro.coreads.vollery.Response;

import org.json.JSONArray;

public class JsonArrayRequest extends com.android.volley.toolbox.JsonArrayRequest {
	public JsonArrayRequest(String url, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, Response.toVolley(errorListener));
	}
}

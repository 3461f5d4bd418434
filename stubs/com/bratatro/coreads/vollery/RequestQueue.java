/*
 * Stand-in for the module's renamed copy of Volley: only the members the module calls, each
 * handing the work to Volley (com.mcxiaoke.volley:library).
 */
package com.bratatro.coreads.vollery;

import com.android.volley.Request;

public class RequestQueue {
	public final com.android.volley.RequestQueue queue;

	public RequestQueue(com.android.volley.RequestQueue queue) {
		this.queue = queue;
	}

	public <T> Request<T> add(Request<T> request) {
		return queue.add(request);
	}

	public void start() {
		queue.start();
	}

	public void cancelAll(Object tag) {
		queue.cancelAll(tag);
	}
}

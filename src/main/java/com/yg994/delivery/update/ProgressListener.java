/*
 * Callback for download updates; data is an Integer percentage or the string "finish".
 */
package com.yg994.delivery.update;

public interface ProgressListener {
	public void onProgressUpdate(Object data);
}

/*
 * Receives the string result of a finished background task.
 */
package com.quavenia.callback;

public interface TaskCallback {
	
	void processFinish(String object);
}

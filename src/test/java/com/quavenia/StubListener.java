/*
 * As a RunListener, testRunStarted runs once per run, before the first test class executes.
 */
package com.quavenia;

import com.quavenia.stub.StubServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stub backend before any test, so that every class the app loads reads its address. */
public class StubListener extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		StubServer.start();
	}
}

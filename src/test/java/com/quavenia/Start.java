/*
 * Starts the stub backend, launches MainActivity against it, and prints the visible text of the
 * first screen plus the activity it opens next. The test asserts nothing and fails only on an
 * exception.
 */
package com.quavenia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, outside the default test run: starts the stub backend, launches the launcher
 * activity against it under Robolectric and prints what the first screen shows.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws InterruptedException {
		System.out.println("stub backend at " + Backend.URL);
		Backend.device();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// One second lets background calls reach the backend, and the idle that follows delivers
		// their results on the main thread.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("first screen (" + activity.getClass().getSimpleName() + "):");
		print(activity.getWindow().getDecorView());
		// Null when the first screen has not moved on yet.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null)
			System.out.println("then opens " + next.getComponent().getShortClassName());
	}

	private static void print(View view) {
		// An invisible view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}

/*
 * Static helpers the account tests use to drive Robolectric screens the way a user would. The
 * usual chain is tabs to build TabsActivity, then drawer to click a row and take the intent it
 * started, then open to build that next screen fully set up.
 */
package com.quavenia.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenia.Backend;
import com.quavenia.R;
import com.quavenia.TabsActivity;

import org.robolectric.Robolectric;

/** What the account tests do on the screens: open the tabs, pick a drawer row, read a text, press back. */
final class Screens {

	private Screens() {
	}

	/**
	 * A null extra leaves showBalanceTab out of the intent entirely.
	 */
	static TabsActivity tabs(String extra) {
		Intent intent = new Intent(Backend.device(), TabsActivity.class);
		if (extra != null)
			intent.putExtra("showBalanceTab", extra);
		return Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
	}

	/** Taps a drawer row and answers the screen it starts, if any. */
	static Intent drawer(TabsActivity tabs, int row) {
		((ListView) tabs.findViewById(R.id.list_slidermenu)).performItemClick(null, row, row);
		// Returns null when the row started no activity.
		return shadowOf(tabs).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Both the down and the up events are sent, since a back press is a full key stroke.
	 */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Runs the tasks queued on the main looper, such as results posted back from background work.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

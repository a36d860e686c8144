/*
 * Drives the invite tab under Robolectric against the stub backend. inviteTab replays the app's
 * start: it launches MainActivity, waits for it to start its next activity and for the referral
 * amount to be stored, then builds TabsActivity and selects the INVITE tab. fragment and shared
 * read the fragment on screen and the share intent that was sent. Each test creates its users
 * through Backend first, because inviteTab expects a logged-in session on the device.
 */
package com.quavenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenia.util.QuaveniaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** The invite tab (share the referral code, a friend's code) and inviting a contact. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/** The app's AsyncTasks get threads of their own, not the serial queue that other tests' 20 s SMS polls hold. */
	@Before
	public void ownThreads() {
		// Every task is started on a new thread at once, with no limit on how many run together.
		ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(r).start());
	}

	/** The tabs as a logged-in user reaches them after the start, with the invite tab selected. */
	static TabsActivity inviteTab() throws Exception {
		Context ctx = Backend.device();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// getNextStartedActivity also consumes the started intent; it is only used here as a
		// signal that the start sequence has finished.
		Backend.waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
		// The first element turns non-empty once the app has stored the referral amount, which the
		// invite text ("Rs.10 for every friend") depends on.
		Backend.waitFor(() -> !"".equals(QuaveniaUtils.getReferralAmount(ctx)[0]));
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
		// Tabs are matched by label, so their order does not matter; if no tab reads "INVITE", the
		// default tab stays selected and fragment() fails later.
		for (int i = 0; i < tabs.actionBar.getTabCount(); i++)
			if ("INVITE".equals(tabs.actionBar.getTabAt(i).getText()))
				tabs.actionBar.getTabAt(i).select();
		return tabs;
	}

	static <T extends Fragment> T fragment(TabsActivity tabs, Class<T> type) {
		// Only fragments whose view has been created count, and the first match wins.
		for (Fragment f : tabs.getSupportFragmentManager().getFragments())
			if (type.isInstance(f) && f.getView() != null)
				return type.cast(f);
		throw new AssertionError(type + " not shown");
	}

	static Intent shared(Activity a) {
		Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent sent = shadowOf(a).getNextStartedActivity();
		// A share can be wrapped in a chooser; unwrapping EXTRA_INTENT lets callers check the text
		// either way.
		return Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
	}

	@Test
	public void shareTheReferralCodeAndRedeemAFriendsCode() throws Exception {
		// The friend is only created, not logged in; loggedIn afterwards puts the redeeming user's
		// session on the device.
		Map<String, String> friend = Backend.newUser();
		Map<String, String> user = Backend.loggedIn();
		TabsActivity tabs = inviteTab();
		InviteFragment invite = fragment(tabs, InviteFragment.class);
		View view = invite.getView();
		assertTrue(((TextView) view.findViewById(R.id.textView1)).getText().toString().contains("Rs.10 for every friend"));
		// The expected share text is the invite message resource followed by the user's own
		// referral code.
		String text = tabs.getString(R.string.invite_friend_msg) + user.get("myRefCode");

		view.findViewById(R.id.button1).performClick();
		assertEquals(text, shared(tabs).getStringExtra(Intent.EXTRA_TEXT));
		view.findViewById(R.id.share_on_whatsup).performClick();
		// The WhatsApp share starts without a background call, so no wait is needed; it is a
		// chooser whose inner intent is addressed to com.whatsapp.
		Intent whatsapp = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(text, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("com.whatsapp", whatsapp.getPackage());
		// The special offers tab has its own invite button, and its share carries the same text
		// without a chooser.
		fragment(tabs, com.quavenia.users.SpecialOffersFragment.class).getView().findViewById(R.id.invite_on_whatsapp).performClick();
		assertEquals(text, shadowOf(tabs).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		View friendButton = view.findViewById(R.id.invite_by_friend);
		// The button only appears after an asynchronous call returns, so the test waits for it
		// before clicking.
		Backend.waitFor(() -> friendButton.getVisibility() == View.VISIBLE);
		friendButton.performClick();
		Intent dialogIntent = shadowOf(tabs).getNextStartedActivity();
		InvitedByFriendDialogActivity dialog = Robolectric.buildActivity(InvitedByFriendDialogActivity.class, dialogIntent).setup().get();
		EditText code = dialog.findViewById(R.id.referrer_code_text);
		// An empty code is refused locally with an immediate toast; an unknown code is refused by
		// the backend, so that case needs a wait.
		dialog.submitButton.performClick();
		assertEquals("Enter friend's invitation code.", ShadowToast.getTextOfLatestToast());
		code.setText("NOSUCH");
		dialog.submitButton.performClick();
		Backend.waitFor(() -> "Invalid code.".equals(ShadowToast.getTextOfLatestToast()));
		code.setText(friend.get("myRefCode"));
		dialog.submitButton.performClick();
		Backend.waitFor(dialog::isFinishing);
		// The dialog was built separately, so its result is fed back to the tabs by hand to
		// trigger the tab's result handling.
		shadowOf(tabs).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertEquals(View.GONE, friendButton.getVisibility());
		// Redeeming credits 5 to the user who entered the code and 10 to the friend who owns it.
		assertEquals("5", Backend.balance(user.get("ide"), user.get("idp")));
		assertEquals("10", Backend.balance(friend.get("ide"), friend.get("idp")));
	}

	@Test
	public void inviteAContact() throws Exception {
		Map<String, String> user = Backend.loggedIn();
		String mobile = Backend.newMobile();
		// A fake contacts cursor: the first number carries a "+91 " prefix, the second is bare.
		RoboCursor phone = new RoboCursor();
		phone.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI));
		phone.setResults(new Object[][] { { "Asha", "+91 " + mobile, null }, { "Ravi", Backend.newMobile(), null } });
		TabsActivity tabs = inviteTab();
		// Installed before the click so that the contacts list reads this cursor.
		shadowOf(tabs.getContentResolver()).setCursor(Phone.CONTENT_URI, phone);
		fragment(tabs, InviteFragment.class).getView().findViewById(R.id.sign_in_button).performClick();
		Intent contacts = shadowOf(tabs).getNextStartedActivity();

		ListView list = Robolectric.buildActivity(ContactsListActivity.class, contacts).setup().get().findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.invite_button).getVisibility());
		// The row shows as invited at once, while the SMS to the contact is sent in the
		// background.
		list.performItemClick(row, 0, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.contact_invited).getVisibility());
		// Waits until the stub's SMS to Asha's number ends with the user's referral code;
		// exceptions are rethrown as AssertionError because the supplier cannot throw checked
		// exceptions.
		Backend.waitFor(() -> {
			try {
				return Backend.get("/stub/sms?to=" + mobile).endsWith(user.get("myRefCode"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		// A second activity built from the same intent shows that the invited mark outlives the
		// first instance, while Ravi can still be invited.
		list = Robolectric.buildActivity(ContactsListActivity.class, contacts).setup().get().findViewById(R.id.listView1);
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.contact_invited).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.invite_button).getVisibility());
	}
}

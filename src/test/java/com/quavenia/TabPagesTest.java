/*
 * Checks that every way into TabsActivity lands on the same page number. assertPage requires three
 * things to agree: the pager's current item, the class its adapter gives for that item (looked up
 * in PAGES), and the action bar's selected tab. The tests change pages through the tabs, the
 * drawer rows, the balance header, changetab and the start extras, and each change is followed by
 * assertPage.
 */
package com.quavenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;

import com.quavenia.users.BalanceFragment;
import com.quavenia.users.RechargeActivity;
import com.quavenia.users.SpecialOffersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page numbering shared by the pager, its tabs, the drawer, the balance header and the start extras. */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

	/**
	 * Array index is the page number: offers, lucky, recharge, invite, balance, the same order as
	 * the tab labels checked below.
	 */
	private static final Class<?>[] PAGES = { SpecialOffersFragment.class, LuckyRsFragment.class, RechargeActivity.class,
			InviteFragment.class, BalanceFragment.class };

	private static TabsActivity tabs(Intent intent) {
		return Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
	}

	private static void assertPage(int page, TabsActivity tabs) {
		// Idles the main looper first so a page change posted by a click has been applied before
		// anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
		assertEquals(page, pager.getCurrentItem());
		assertEquals(PAGES[page], pager.getAdapter().instantiateItem(pager, page).getClass());
		assertEquals(page, tabs.getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void tabsDrawerAndBalanceHeaderOpenTheirPages() throws Exception {
		Backend.loggedIn();
		TabsActivity tabs = tabs(null);
		ActionBar bar = tabs.getSupportActionBar();
		String[] labels = { "OFFERS", "LUCKY RS", "RECHARGE", "INVITE", "BALANCE" };
		assertEquals(5, bar.getTabCount());
		for (int page = 0; page < 5; page++) {
			assertEquals(labels[page], bar.getTabAt(page).getText());
			bar.getTabAt(page).select();
			assertPage(page, tabs);
		}
		// drawer rows: offers, balance, invite, recharge
		ListView drawer = (ListView) tabs.findViewById(R.id.list_slidermenu);
		// Drawer rows don't follow page order: row 1 opens balance (4), row 2 invite (3), row 3
		// recharge (2).
		int[] rowPages = { 0, 4, 3, 2 };
		for (int row = 0; row < 4; row++) {
			shadowOf(drawer).performItemClick(row);
			assertPage(rowPages[row], tabs);
		}
		// Going back to page 0 first proves that the balance in the header is what moves the pager
		// to 4. The rechargeMyMobile view on that page then moves it to 2.
		tabs.changetab(0);
		bar.getCustomView().findViewById(R.id.view1).performClick();
		assertPage(4, tabs);
		tabs.findViewById(R.id.rechargeMyMobile).performClick();
		assertPage(2, tabs);
	}

	@Test
	public void startExtrasOpenTheirPages() throws Exception {
		Backend.loggedIn();
		// The extra names don't match the numbers: showTab1 opens recharge (2), showTab2 invite
		// (3), showBalanceTab balance (4).
		assertPage(2, tabs(new Intent().putExtra("showTab1", "Y")));
		assertPage(3, tabs(new Intent().putExtra("showTab2", "Y")));
		assertPage(4, tabs(new Intent().putExtra("showBalanceTab", "Y")));
	}

	/** Coming back to the balance page leaves its history pages and shows the totals again. */
	@Test
	public void balancePageShowsItsTotalsAgain() throws Exception {
		Backend.loggedIn();
		TabsActivity tabs = tabs(null);
		tabs.changetab(4);
		tabs.findViewById(R.id.creditHistory).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the credit history adds one back-stack entry. Leaving page 4 and coming back
		// must pop it, leaving zero entries.
		assertEquals(1, tabs.getSupportFragmentManager().getBackStackEntryCount());
		tabs.changetab(0);
		tabs.changetab(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, tabs.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.balanceView).getVisibility());
	}
}

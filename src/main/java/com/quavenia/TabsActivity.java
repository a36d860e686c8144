/*
 * Main screen: a ViewPager of five pages from TabsPagerAdapter, kept in step with the action bar
 * tabs, plus a navigation drawer. Each drawer row either switches the page or opens another
 * screen, and most rows also send an analytics event. onCreate builds the drawer from resource
 * arrays, sets up a custom action bar view that holds the balance, and picks the starting page
 * from intent extras. onResume refreshes the balance text each time the screen returns.
 */
package com.quavenia;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenia.adapters.SlidingMenuAdapter;
import com.quavenia.adapters.TabsPagerAdapter;
import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.model.TitleIcon;
import com.quavenia.session.SessionManager;
import com.quavenia.users.DailyLoginCreditActivity;
import com.quavenia.users.StopNotificationsActivity;
import com.quavenia.users.UserProfileActivity;
import com.quavenia.util.QuaveniaUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class TabsActivity extends AppCompatActivity implements ActionBar.TabListener {

	private ViewPager viewPager;

	private TabsPagerAdapter mAdapter;

	ActionBar actionBar;

	/**
	 * The order here fixes the page indexes used by changetab and onTabSelected: 0 offers, 2
	 * recharge, 3 invite, 4 balance.
	 */
	private String[] tabs = new String[] { "OFFERS", "LUCKY RS", "RECHARGE", "INVITE", "BALANCE" };
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	CharSequence mTitle, mDrawerTitle;
	/** Set by showBalanceTab="showCreditHistory": the balance page opens its credit history once. */
	public boolean showCreditHistory;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Holds 11 rows, or 12 when "isMobileExists" is "Y". Row positions match indexes in navItems
	 * and navIcons.
	 */
	private ArrayList<TitleIcon> navItemList;

	private String[] navItems;

	private TypedArray navIcons;
	private Tracker tracker;

	private SlidingMenuAdapter adapter;

	/**
	 * Drawer rows 0 to 3 switch pages (0 to 0, 1 to 4, 2 to 3, 3 to 2), and rows 4 to 11 start
	 * other activities. Every row except 2 and 11 sends an event. If any step throws, for example
	 * when no app can handle an intent, the rest is skipped, so the row is not checked and the
	 * drawer stays open.
	 */
	final void selectDrawerItem(int position) {
		
		try {

			switch (position) {
			case 0:

				changetab(0);
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.offers_category))
						.setAction(getString(R.string.offers_action_id))
						.setLabel(getString(R.string.offers_label_id)).build());

				break;
			case 1:

				changetab(4);
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.balance_category))
						.setAction(getString(R.string.balance_action_id))
						.setLabel(getString(R.string.balance_label_id)).build());

				break;
			case 2:

				// This row sends no analytics event.
				changetab(3);

				break;
			case 3:

				changetab(2);
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.recharge_category))
						.setAction(getString(R.string.recharge_action_id))
						.setLabel(getString(R.string.recharge_label_id)).build());

				break;
			case 4:

				startActivity(new Intent(this, FeedbackActivity.class));
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.feedback_category))
						.setAction(getString(R.string.feedback_action_id))
						.setLabel(getString(R.string.feedback_label_id)).build());

				break;
			case 5:

				startActivity(new Intent(this, AboutActivity.class));
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.about_category))
						.setAction(getString(R.string.about_action_id))
						.setLabel(getString(R.string.about_label_id)).build());

				break;

			case 6:

				// If no app handles ACTION_VIEW, startActivity throws and the event is not sent.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quavenia"));
				startActivity(intent);
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.rate_category))
						.setAction(getString(R.string.rate_action_id))
						.setLabel(getString(R.string.rate_label_id)).build());

				break;

			case 7:

				// Plain-text ACTION_SEND started directly, without a chooser.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Just discovered FreeTopUp app which offers free mobile recharge."
										+ "Install it and give it a try... http://download.example/download.jsp");
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.share_category))
						.setAction(getString(R.string.share_action_id))
						.setLabel(getString(R.string.share_label_id)).build());

				break;

			case 8:
				// CLEAR_TOP reuses an existing DailyLoginCreditActivity in the task and closes the
				// activities above it.
				startActivity(new Intent(this, DailyLoginCreditActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.login_crdt_category))
						.setAction(getString(R.string.login_crdt_action_id))
						.setLabel(getString(R.string.login_crdt_label_id)).build());

				break;
			case 9:
				startActivity(new Intent(this, UserProfileActivity.class));
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.profile_category))
						.setAction(getString(R.string.profile_action_id))
						.setLabel(getString(R.string.profile_label_id)).build());

				break;
			case 10:
				startActivity(new Intent(this, StopNotificationsActivity.class));
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.settings_crdt_category))
						.setAction(getString(R.string.settings_crdt_action_id))
						.setLabel(getString(R.string.settings_crdt_label_id)).build());

				break;
			case 11:
				// Reachable only when row 11 was added, that is when "isMobileExists" is "Y".
				startActivity(new Intent(this, ChangeMobileNumber.class));
				break;
			default:
				break;
			}

			// Positions outside 0 to 11 do nothing in the switch but are still checked here.
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);

			mDrawerLayout.closeDrawer(mDrawerList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void changetab(int i)
	{
		viewPager.setCurrentItem(i);
		
	}
	
	public void closeDrawer(){
		mDrawerLayout.closeDrawer(mDrawerList);
	}
	
	public boolean isDrawerOpened(){
		return mDrawerLayout.isDrawerOpen(mDrawerList);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The toggle must see configuration changes so its indicator is redrawn.
		mDrawerToggle.onConfigurationChanged(newConfig);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_activity);
		try {
			// session manager
			SessionManager session = new SessionManager(getApplicationContext());
			session.checkLogin();

			try {
				// SplashScreen sets this flag. Removing it after the ad means one interstitial per
				// splash launch. This block has its own catch, so an ad failure does not abort the
				// rest of onCreate.
				if (QuaveniaUtils.getDataFromPref(this, "EnableInterstitialAd") != null) {
					QuaveniaUtils utils = new QuaveniaUtils();
					utils.interstitialAd(this,
							getString(R.string.offers_unit_id));
					QuaveniaUtils.removeDataFromPref(this, "EnableInterstitialAd");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Get the tracker
			QuaveniaGoogleAnalytics application = (QuaveniaGoogleAnalytics) getApplication();
			tracker = application.getTracker(TrackerType.APP_TRACKER);

			// Both titles start as the activity's own title.
			mTitle = mDrawerTitle = getTitle();

			navItems = getResources().getStringArray(R.array.nav_drawer_items);
			// This TypedArray is read for rows 0 to 11 and must be recycled afterwards, which
			// happens once the last icon is read.
			navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerLayout.setFocusableInTouchMode(false);
			mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

			navItemList = new ArrayList<TitleIcon>();

			// getResourceId returns -1 when an entry has no icon. Rows 0 to 10 are always added,
			// so both arrays need at least 11 entries, otherwise the outer catch ends setup early.
			navItemList.add(new TitleIcon(navItems[0], navIcons.getResourceId(0,
					-1)));
			navItemList.add(new TitleIcon(navItems[1], navIcons.getResourceId(1,
					-1)));
			navItemList.add(new TitleIcon(navItems[2], navIcons.getResourceId(2,
					-1)));
			navItemList.add(new TitleIcon(navItems[3], navIcons.getResourceId(3,
					-1)));
			navItemList.add(new TitleIcon(navItems[4], navIcons.getResourceId(4,
					-1)));
			navItemList.add(new TitleIcon(navItems[5], navIcons.getResourceId(5,
					-1)));
			navItemList.add(new TitleIcon(navItems[6], navIcons.getResourceId(6,
					-1)));
			navItemList.add(new TitleIcon(navItems[7], navIcons.getResourceId(7,
					-1)));
			navItemList.add(new TitleIcon(navItems[8], navIcons.getResourceId(8,
					-1)));
			navItemList.add(new TitleIcon(navItems[9], navIcons.getResourceId(9,
					-1)));
			navItemList.add(new TitleIcon(navItems[10], navIcons
					.getResourceId(10, -1)));

			// Adds row 11 (ChangeMobileNumber). UpdateReferrerActivity sets this value to "Y".
			if (QuaveniaUtils.getDataFromPref(this, "isMobileExists") != null
					&& "Y".equals(QuaveniaUtils.getDataFromPref(this,
							"isMobileExists")))
				navItemList.add(new TitleIcon(navItems[11], navIcons
						.getResourceId(11, -1)));

			// Recycled only after the last getResourceId call, because the array cannot be read
			// after this.
			navIcons.recycle();

			adapter = new SlidingMenuAdapter(getApplicationContext(), navItemList);
			mDrawerList.setAdapter(adapter);
			mDrawerList.setOnItemClickListener(new TabsItemClickListener(this));

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayOptions(
					ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
							| ActionBar.DISPLAY_SHOW_CUSTOM);

			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflated without a parent. It gets one only when setCustomView attaches it below.
			View actionBarView = inflater.inflate(R.layout.custom_actionbar,
					null);
			View balanceView = actionBarView.findViewById(R.id.view1);
			balanceView.setOnClickListener(new TabChangeClickListener(this));
			getSupportActionBar().setCustomView(actionBarView);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			
			// getParent is valid only after setCustomView. The cast needs the support action bar
			// to host the custom view in a Toolbar. The insets are 0 px on the left and 10 px on
			// the right.
			final Toolbar parent =(Toolbar) actionBarView.getParent();
			parent.setContentInsetsAbsolute(0, 10);

			mDrawerToggle = new TabsDrawerToggle(this, this, mDrawerLayout);

			mDrawerToggle.setDrawerIndicatorEnabled(true);

			// setDrawerListener is deprecated, which is why onCreate suppresses deprecation
			// warnings.
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			viewPager = (ViewPager) findViewById(R.id.pager);
			actionBar = getSupportActionBar();

			// May be null, and is passed to the adapter as it is.
			Bundle rechargeInfo = getIntent().getBundleExtra("rechargeInfo");

			mAdapter = new TabsPagerAdapter(getSupportFragmentManager(),
					rechargeInfo);

			viewPager.setAdapter(mAdapter);
			
			// Tabs are added in the order of tabs[], so a tab's position equals its page index.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			// Adding Tabs
			for (String tab_name : tabs) {
				actionBar.addTab(actionBar.newTab().setText(tab_name)
						.setTabListener(this));
			}

			viewPager
					.addOnPageChangeListener(new TabsPageChangeListener(this));

			// Only on first creation, so a recreated activity is not forced back to the offers
			// page.
			if (savedInstanceState == null) {
				selectDrawerItem(0);
			}

			// The first matching extra wins. For example, an intent with both "showTab2" and
			// "browsePlans" opens page 2. The extras used are removed from the intent, except
			// "rechargeInfo", which stays.
			if ((getIntent().getBundleExtra("rechargeInfo") != null)
					|| getIntent().getStringExtra("browsePlans") != null || getIntent().getStringExtra("showTab1") != null) {
				changetab(2);
				getIntent().removeExtra("showTab1");
				getIntent().removeExtra("browsePlans");
			}else if(getIntent().getStringExtra("showTab2") != null){
				changetab(3);
				getIntent().removeExtra("showTab2");
			}else if(getIntent().getStringExtra("showBalanceTab") != null){
				changetab(4);
				// True only for the exact value "showCreditHistory". Any other value opens the
				// balance page without it.
				showCreditHistory = "showCreditHistory".equals(getIntent().getStringExtra("showBalanceTab"));
				getIntent().removeExtra("showBalanceTab");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Non-short-circuit: the superclass always sees the item too
		return mDrawerToggle.onOptionsItemSelected(item) | super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after state restore, so the drawer indicator matches whether the drawer is open.
		mDrawerToggle.syncState();
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem item = menu.findItem(R.id.action_settings);
		// The settings item from the menu resource is always hidden.
		item.setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	protected void onResume() {

		super.onResume();
		// Re-reads the stored amount each time the screen returns, so changes made on other
		// screens show up.
		showBalance(QuaveniaUtils.getAmount(TabsActivity.this));
		
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {

	}

	/**
	 * The tab position is used directly as the page index.
	 */
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// on tab selected
		viewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {

	}
	
	
	
	public void showBalance(String newbalance)
	{
		
		// A null or empty value keeps the balance shown before.
		if(newbalance!=null && !"".equals(newbalance))
		 ((TextView)findViewById(R.id.actionBarBal)).setText(newbalance);
	
	}

}

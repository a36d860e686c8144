/*
 * Shows the stored offers as swipeable detail pages and opens them at the position given in the
 * launching intent. onCreate checks the login, then builds one OffersViewFragment per stored offer
 * into the shared fragments list. That list goes to FragmentsPagerAdapter, and showTab then
 * selects the start page. The action bar title comes from the fragment at the current index
 * through changeActionBarTitle, and OfferPageChangeListener receives this activity for page
 * changes. Back and Up both return to TabsActivity with CLEAR_TOP.
 */
package com.quavenia.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.quavenia.R;
import com.quavenia.TabsActivity;
import com.quavenia.adapters.FragmentsPagerAdapter;
import com.quavenia.database.OfferClickStore;
import com.quavenia.model.OfferDetails;
import com.quavenia.session.SessionManager;

import java.util.List;
import java.util.Vector;

public class OfferViewSwipeActivity extends AppCompatActivity{

	private ViewPager viewPager;
	private FragmentsPagerAdapter pagerAdapter;
    /**
     * Filled by generateOffers before the adapter is built, so index i here is page i in the
     * pager, which changeActionBarTitle relies on.
     */
    private List<Fragment> fragments;
    
	/**
	 * Onbackpressed
	 * */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super has finished this activity; CLEAR_TOP brings an existing TabsActivity
		// forward and clears what sits above it instead of stacking a new copy.
		Intent intent = new Intent(OfferViewSwipeActivity.this, TabsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_view_swipe); 
        /*Here you need to check the user's login status
         * */
	    try{
			SessionManager sessionManager = new SessionManager(getApplicationContext());
			sessionManager.checkLogin();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Must exist before generateOffers adds to it; an empty store leaves it empty and the
			// adapter gets no pages.
			fragments = new Vector<Fragment>();
			 List<OfferDetails> offerDetail = new OfferClickStore(OfferViewSwipeActivity.this).getOffers();
				if( offerDetail.size()>0){
					   generateOffers(offerDetail);
				}
				viewPager = (ViewPager) super.findViewById(R.id.offerViewPager);
				pagerAdapter = new FragmentsPagerAdapter(super.getSupportFragmentManager(), fragments);
				viewPager.setAdapter(pagerAdapter);
				// Defaults to page 0 when the extra is absent. With no pages, fragments.get
				// throws, the catch below prints it, and the page listener is never attached.
				showTab(getIntent().getIntExtra("offerPosition", 0));
			    viewPager.addOnPageChangeListener(new OfferPageChangeListener(this));
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
    }
    
	/**
	 * Every offer except id "2349" becomes a fragment. Title and id go into plain fields for the
	 * action bar and analytics, and the whole offer goes into the arguments under "offerView",
	 * which OffersViewFragment.onCreateView reads. Skipped offers shift later pages down, so page
	 * positions can differ from indexes in the stored list.
	 */
	public void generateOffers(List<OfferDetails> offerDetail){
			try{
				for(OfferDetails offer : offerDetail){
					if(!offer.getOffer_id().equals("2349")){		
						Fragment fragment = new OffersViewFragment();
						Bundle bundle = new Bundle();
						 ((OffersViewFragment) fragment).setTitle(offer.getTitle());	  
						 ((OffersViewFragment) fragment).setOfferId(offer.getOffer_id());
						bundle.putSerializable("offerView", offer);
						fragment.setArguments(bundle);  
					    fragments.add(fragment);
					} 
				}
			}catch(Exception e){
				e.printStackTrace();
			}

	}
	
    public void changeActionBarTitle( int currentTabPosition){
    	   // The cast holds because generateOffers only adds OffersViewFragment instances.
    	   OffersViewFragment fragment = ((OffersViewFragment)  fragments.get(currentTabPosition));
    	   getSupportActionBar().setTitle(fragment.getTitle());
    };
  
    public void  showTab(int tabPosition){
    	 changeActionBarTitle(tabPosition); 
		 viewPager.setCurrentItem(tabPosition);  
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
        case android.R.id.home:
            startActivity(new Intent(OfferViewSwipeActivity.this, TabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      break;
        }
    	// Returns the superclass result even for Up, so this method does not report the item as
    	// consumed itself.
    	return super.onOptionsItemSelected(item);
	}

}

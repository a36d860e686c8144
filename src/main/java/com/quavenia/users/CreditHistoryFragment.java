/*
 * Lists the account's credit transactions in a ListView backed by CreditHistoryAdapter over the
 * items list. onCreateView reads the stored email and password, builds the adapter and hands
 * loading to CreditHistoryScrollListener, which receives this fragment. The paging fields are
 * package-private so that listener can read and update them. onResume may show an interstitial ad.
 */
package com.quavenia.users;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quavenia.R;
import com.quavenia.adapters.CreditHistoryAdapter;
import com.quavenia.model.Transaction;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditHistoryFragment extends Fragment{
	
	/**
	 * Paging state kept on the fragment; this file only declares it and starts isLoading at false.
	 */
	long pageNo;
	String email, pwd;
	int beginIndex;
	ProgressBar progressView;
	List<Transaction> items;
	CreditHistoryAdapter adapter;
	boolean isLoading = false;
	
	private ListView listView;
	
	//Display a short toast while the fragment is attached
	static void showToast(CreditHistoryFragment fragment, String text){
		try {
			if(fragment.getActivity() != null){
				Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.credit_history, container, false);
		
		try {
			//Check Session
			SessionManager session=new SessionManager(getActivity().getApplicationContext());
			// checkLogin returns even when logged out, so email and pwd may end up null.
			session.checkLogin();
			
			// Get User details 
			HashMap<String, String> user_info =session.getUserDetails();
			email = user_info.get(SessionManager.KEY_EMAIL);
			pwd = user_info.get(SessionManager.KEY_PASSWORD);
			// The adapter is built over this same list, so rows come from items as it is filled.
			items = new ArrayList<Transaction>();
			listView = (ListView) rootView.findViewById(R.id.creditList);
			
			progressView = (ProgressBar) rootView.findViewById(R.id.crdtProgressBar);
			adapter = new CreditHistoryAdapter(getActivity().getApplicationContext(), R.layout.credit_history_list_item, items);
			
			listView.setTextFilterEnabled(true);
			listView.setAdapter(adapter);
			
			// This method sends no request itself; loading is left to the scroll listener.
			listView.setOnScrollListener(new CreditHistoryScrollListener(this));
			
		} catch (Exception exception) {
			
			exception.printStackTrace();
		}
		
		return rootView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		try {
			// The ad is shown only when openAd returns true; an exception just skips it.
			boolean openAd = QuaveniaUtils.openAd(getActivity());
			if(openAd){
				QuaveniaUtils adsUnit = new QuaveniaUtils();
				// The string resource names which ad unit the interstitial uses.
				adsUnit.interstitialAd(getActivity(), getString(R.string.credit_history_unit_id));

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

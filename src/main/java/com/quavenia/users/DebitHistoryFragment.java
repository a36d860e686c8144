/*
 * Lists the account's debit transactions in a ListView through DebitHistoryAdapter over the items
 * list. onCreateView reads the stored credentials, builds the adapter and leaves loading to
 * DebitHistoryScrollListener, which receives this fragment and reaches the package-private paging
 * fields. getMobileAndCircle turns a transaction's detail text into a two-line HTML label.
 * onResume may show an interstitial ad.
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
import com.quavenia.adapters.DebitHistoryAdapter;
import com.quavenia.model.TransactionStatus;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DebitHistoryFragment extends Fragment{

	
	/*
	 * 
	 * This function returns a string after concatenating the mobile no and provider 
	 */

	public String getMobileAndCircle(String detail){
		
		String res="";
		try {
			
			// A null detail returns "" with no split attempted.
			if(detail != null){
				
				// Each split takes a regex, but these markers hold no special characters, so they
				// match literally.
				String[] resp =detail.split("No :");
				// If a marker is missing, the index 1 lookup throws, the catch prints it, and ""
				// is returned because res is assigned only on the last step.
				String[] resp1 = resp[1].split("Provider :");			
				// Only the text before the first "and" is kept as the number.
				String[] number = resp1[0].split("and");		
				String[] circle = resp1[1].split("Circle");
				res = number[0].trim() +"<br/>"+ "<font color=\"#8c8c8c\">" + circle[0].trim()  + "</font>";
				
			}
		} catch (Exception exception) {
			
			exception.printStackTrace();
			
		}
		
		return res;
	}
	/**
	 * Paging state reached through the fragment by the scroll listener; only isLoading is
	 * initialised here.
	 */
	long pageNo;
	
	String email;
	
	List<TransactionStatus> items;
	
	int beginIndex;
	
	String pwd;
	
	ProgressBar progressView;
	
	DebitHistoryAdapter adapter;
	boolean isLoading = false;
	
	private ListView listView;
	
	//Display a short toast while the fragment is attached
	static void showToast(DebitHistoryFragment fragment, String text){
		try {
			if(fragment.getActivity() != null){
				// Checked because the method may run after detach, when getActivity returns null.
				Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.debit_history, container, false);
		
		try {
			
			SessionManager session=new SessionManager(getActivity().getApplicationContext());
			// checkLogin returns even when logged out, leaving email and pwd possibly null.
			session.checkLogin();
			
			HashMap<String, String> user_info =session.getUserDetails();
			email = user_info.get(SessionManager.KEY_EMAIL);
			pwd = user_info.get(SessionManager.KEY_PASSWORD);
			items = new ArrayList<TransactionStatus>();
			listView = (ListView) rootView.findViewById(R.id.debitList);
			// Uses the same row layout as the credit list; items starts empty and fills the rows
			// as it grows.
			adapter = new DebitHistoryAdapter(getActivity().getApplicationContext(),R.layout.credit_history_list_item,items);
			progressView = (ProgressBar) rootView.findViewById(R.id.debtProgressBar);
			
			listView.setTextFilterEnabled(true);
			listView.setAdapter(adapter);
			
			// No request is sent here; the first and later pages are left to the scroll listener.
			listView.setOnScrollListener(new DebitHistoryScrollListener(this));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		try {
			
			// The ad is shown only when openAd returns true; any exception just skips it.
			boolean openAd = QuaveniaUtils.openAd(getActivity());
			if(openAd){
				QuaveniaUtils adsUnit = new QuaveniaUtils();
				adsUnit.interstitialAd(getActivity(), getString(R.string.debit_history_unit_id));

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

/*
 * A recharge form that collects a mobile number, an operator and circle, and an amount. It checks
 * them against the wallet balance and passes them in a Bundle to RechargeConfirmationActivity.
 * onCreateView binds the views and hands this fragment to listener classes for the drawer,
 * contacts, plans, recharge and verify controls. It also asks ApiService whether the user's mobile
 * exists, with RechargeVerifyCallback. Results return through onActivityResult: request 1111 fills
 * the number from a contact row, 1112 fills the amount, operator and circle, and 1119 marks the
 * number verified and may submit at once. The processing flag blocks repeat submits until onResume
 * clears it.
 */
package com.quavenia.users;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.R;
import com.quavenia.RechargeConfirmationActivity;
import com.quavenia.TabsActivity;
import com.quavenia.VerifyMobileInRechargeDialog;
import com.quavenia.app.QuaveniaGoogleAnalytics;
import com.quavenia.app.TrackerType;
import com.quavenia.service.ApiService;
import com.quavenia.session.SessionManager;
import com.quavenia.util.QuaveniaUtils;
import com.quavenia.util.CircleCodes;
import com.quavenia.util.OperatorCodes;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RechargeActivity extends Fragment{
	  private EditText mobileInput;
	  EditText operatorInput;
	  private EditText amountInput;
	  CheckBox specialView; 
	  DrawerLayout drawerLayout;
	  ListView drawerList;
	  private ActionBarDrawerToggle drawerToggle;
	  private View rootView;
	  private Button rechargeButton;
	  View inviteView;
	  View horizontalView;
	  Button verifyButton;
	  TextView inviteDescription;
	  /**
	   * Operator and circle are kept as names; validateInput and submitRecharge turn them into ids
	   * through OperatorCodes.operatorIds and CircleCodes.circleIds.
	   */
	  String  operator; 
	  String  circle;
	  boolean backPressedOnce = false;
	  ArrayList<String> selectedItems = new ArrayList<String>();
	  /**
	   * submitRecharge sends "Y" only when this is true and the checkbox is also checked.
	   */
	  boolean special = false;
	  /**
	   * Set by submitRecharge and cleared only in onResume, so at most one submit happens per
	   * resume.
	   */
	  private boolean processing = false;
	  /**
	   * Starts true; markMobileUnverified sets it to false, and a successful 1119 result sets it
	   * back.
	   */
	  boolean mobileVerified = true;

	  
	  /**
	   * Joins every digit run, keeps the last ten digits, and accepts them only if the first is 9,
	   * 8 or 7. For example, "+91 98765-43210" gives "919876543210", then "9876543210", which is
	   * accepted. Fewer than ten digits makes substring get a negative index and throw; the empty
	   * catch then returns "". Null or blank input also returns "".
	   */
	  private static String extractMobileNumber( String phoneNumber){
			String text = "";
			try{
				if(phoneNumber!=null && !"".equals(phoneNumber.trim())){
				     Pattern p = Pattern.compile("(\\d+)");
				     Matcher m = p.matcher(phoneNumber);
				     StringBuilder sbNumbers = new StringBuilder("");
				     while (m.find()){
				     sbNumbers.append(m.group(1));
				     }
				     String numbr = sbNumbers.toString().trim();
				     if(!"".equals(numbr)){
				    	   text = numbr.substring(numbr.length()-10);
				     }
				     if(text.trim().length()==10){
							char c = text.charAt(0);
							if(c != '9' && c != '8' && c != '7' ){
								text = "";
							}
					 }else{
							text = "";
					 }
			    }
				
			}catch(Exception ex){
				
			}
			return text.trim();
		}
	  
	  
	 /**
	  * Does no validation itself; callers are expected to run validateInput first, as
	  * onActivityResult does. The maps then return non-null ids for the stored names.
	  */
	 final void submitRecharge(){
			if(!processing){
				processing = true;
				rechargeButton.setText("Processing..");
				Bundle rechargeDetails = new Bundle();
				if (special && specialView.isChecked()) {
				    rechargeDetails.putString("special", "Y");
			    }else{
			    	 rechargeDetails.putString("special", "N");
			    }
				   rechargeDetails.putString("mobile",mobileInput.getText().toString().trim());
				    rechargeDetails.putString("amount", amountInput.getText().toString().trim());
				   rechargeDetails.putString("operator",operator);
				   rechargeDetails.putString("circle", circle);
				   rechargeDetails.putString("operator_id", OperatorCodes.operatorIds.get(operator));
				   rechargeDetails.putString("circle_id", CircleCodes.circleIds.get(circle));
				   // processing stays true and the button keeps reading "Processing.." until
				   // onResume resets both.
				   startActivity(new Intent(getActivity(), RechargeConfirmationActivity.class).putExtra("rechargeInfo", rechargeDetails));
			}else{
				this.showToast("Please wait..");
			}
		}

	 /**
	  * Opens the mobile verification dialog; used by the click listeners.
	  * */
	 static void startVerifyMobile(RechargeActivity activity, String from){
		 // Request code 1119 matches the branch in onActivityResult, which submits at once when
		 // the result's "from" extra is "RB".
		 activity.startActivityForResult(new Intent(activity.getActivity(), VerifyMobileInRechargeDialog.class)
				 .putExtra("from", from), 1119);
	 }
	  
	  
	final void showToast(String str) {
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(getActivity(), str, duration);
		toast.show();
	}

	  
	/**
	 * Checks run in order, and the first failure shows a toast and returns false. The number must
	 * be ten characters starting with 9, 8 or 7; only the first character is checked. The operator
	 * text must be non-empty and both names must map to ids; if text is present but a lookup
	 * fails, the field is cleared. An amount that does not parse counts as 0 and fails the minimum
	 * of 10. An unreadable wallet balance stays 0, so any valid amount reports low balance. For
	 * example, 50 against a balance of "40.5" also reports low balance.
	 */
	final boolean  validateInput(){
		boolean validated = false;
		
		if ("".equals(mobileInput.getText().toString().trim())) {
			this.showToast("Enter mobile number.");
		} else if (mobileInput.getText().toString().trim().length() != 10) {
			this.showToast("Invalid mobile number.");
		} else {
			char c = mobileInput.getText().toString().trim().charAt(0);
			if (c != '9' && c != '8' && c != '7') {
			   this.showToast("Invalid mobile number.");
		    }else if ("".equals(operatorInput.getText().toString().trim())|| operator == null
				|| circle == null || OperatorCodes.operatorIds.get(operator) == null
				|| CircleCodes.circleIds.get(circle) == null) {
			if("".equals(operatorInput.getText().toString().trim())){
				this.showToast("Select Operator and circle.");
			}else{
				operatorInput.setText("");
				this.showToast("Please select Operator and circle again.");
			}
		   }else if ("".equals(amountInput.getText().toString().trim())) {
			this.showToast("Enter recharge amount.");
		   } else {
           int amt = 0;
		   float walletBalanceAmt=0;
		   try{
		    amt =  Integer.parseInt(amountInput.getText().toString().trim());
		   }catch(Exception ex){}
		   if (amt < 10) {
			this.showToast("Recharge amount must be grater than or equal to Rs.10.");
		   }else{
			 try{
		       walletBalanceAmt =  Float.parseFloat(QuaveniaUtils.getAmount(getActivity()));
		     }catch(Exception ex){}
		     if(amt > walletBalanceAmt){
				this.showToast("Low balance.");
			}else{
				validated = true;
			}
		    }
		  }
		}
		
		return validated;
	}

	/**
	 * Marks the mobile number as not verified; used by the verification callback.
	 * */
	static boolean markMobileUnverified(RechargeActivity activity){
		// Always returns false, whatever the previous state.
		activity.mobileVerified = false;
		return false;
	}
	
	 @Override
     public void onActivityResult(int requestCode, int resultCode, Intent intent) {
             // Results other than RESULT_OK are ignored for every request code.
             if (resultCode == Activity.RESULT_OK) {
                     if (requestCode == 1111){
                    	 Cursor cursor=null;
                    	 try {
                    		   // The picked contact URI's last segment is used as the phone row's
                    		   // _ID, and DATA1 holds that row's number.
                    		   cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                                        ContactsContract.CommonDataKinds.Phone._ID + "=?",
                                        new String[]{intent.getData().getLastPathSegment()}, null);
                                String phoneNumber = null;
                                int number_column_index     = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
                                // A number is taken only when exactly one row matches; otherwise
                                // the field is left unchanged.
                                if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                                         phoneNumber = extractMobileNumber(cursor.getString(number_column_index));
                                         if(phoneNumber!=null && !"".equals(phoneNumber)){
                                               try{
                                                   Long.parseLong(phoneNumber);
                                            	   this.mobileInput.setText(phoneNumber);
                                                }catch(Exception e){
                                                       e.printStackTrace();
                                           }
                                       }
                                }
                          }catch (Exception e) {
							e.printStackTrace();
						  }finally {
							if (cursor != null) {
								cursor.close();
							}
						  }
                     }else if (requestCode == 1112) {
							if (intent != null) {
								try {
									this.amountInput.setText(intent.getStringExtra("amount"));
									this.operator = intent.getStringExtra("operator");
									this.circle = intent.getStringExtra("circle");
									// If the extras are missing, this shows "null (null)".
									// validateInput then finds operator null with non-empty text,
									// clears the field and asks the user to select again.
									operatorInput.setText(this.operator + " (" + this.circle + ")");
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
				    }else{
				    	try{
					           // Only "updated" equal to "Y" counts as success; it marks the
					           // number verified and hides the invite and verify views for this
					           // view instance.
					           if(requestCode==1119 && intent!=null){
					        	   if("Y".equals(intent.getStringExtra("updated"))){
									    this.showToast("Mobilenumber updated successfully.");
							            mobileVerified=true;
								        inviteView.setVisibility(View.GONE);
								        horizontalView.setVisibility(View.GONE);
										verifyButton.setVisibility(View.GONE);
										inviteDescription.setVisibility(View.GONE);
								 	   if("RB".equals(intent.getStringExtra("from"))){
								 		   // Only a verification started from the recharge button
								 		   // path ("RB") goes on to validate and submit; other
								 		   // callers just get the views hidden.
								 		   if(this.validateInput()){
								 			  this.submitRecharge();
								 		   }
								 	   }
					        	   }
							   }
						   }catch(Exception ex){
				    		    ex.printStackTrace();
				    	    }
					   }
              }
	 }
	 
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_recharge, container, false);
		
		mobileInput = (EditText)rootView.findViewById(R.id.mobileNumber);
		operatorInput = (EditText)rootView.findViewById(R.id.operatorCircle);
		amountInput = (EditText)rootView.findViewById(R.id.amountEditText);
		specialView = (CheckBox)rootView.findViewById(R.id.specialRecharge);
		rechargeButton = (Button)rootView.findViewById(R.id.recharge);
		inviteView = rootView.findViewById(R.id.invite_view);
		horizontalView =rootView.findViewById(R.id.horizental_view);
		verifyButton= (Button)rootView.findViewById(R.id.verify_button);
		inviteDescription = (TextView)rootView.findViewById(R.id.invite_des);
		SessionManager session = new SessionManager(getActivity());
		HashMap<String, String> user = session.getUserDetails();
		// Asynchronous; its outcome is handled by RechargeVerifyCallback, which holds this
		// fragment.
		ApiService.portService.isMobileExists(user.get("email"), user.get("pwd"), new  RechargeVerifyCallback(this));
		drawerLayout = (DrawerLayout) rootView.findViewById(R.id.rcg_drawer_layout);
		drawerLayout.setFocusableInTouchMode(false);
		drawerList = (ListView) rootView.findViewById(R.id.rcg_list_slidermenu);

		drawerList.setOnItemClickListener(new OperatorItemClickListener(this));

		// The toggle gets this fragment as well as the host activity and drawer, and is registered
		// as the drawer listener below.
		drawerToggle = new RechargeDrawerToggle(this,getActivity(),drawerLayout);

		drawerLayout.setDrawerListener(drawerToggle);

		operatorInput.setOnClickListener(new MobileOperatorClickListener(this));

		mobileInput.addTextChangedListener(new PhoneNumberWatcher(this));

		TextView contactsButton = (TextView)rootView.findViewById(R.id.contacts);
		contactsButton.setOnClickListener(new ContactPickerClickListener(this));

		
		TextView browsePlanButton = (TextView)rootView.findViewById(R.id.browsePalns);
		browsePlanButton.setOnClickListener(new BrowsePlansClickListener(this));

		rechargeButton.setOnClickListener(new RechargeClickListener(this));
		inviteView.setOnClickListener(new RechargeStatusClickListener(this));
		verifyButton.setOnClickListener(new RechargeStatusTapListener(this));

		return rootView;
	}
	 
	@Override
	public void onResume(){
		super.onResume();
		// Returning from the confirmation screen re-enables submitting and restores the button
		// label that submitRecharge changed.
		processing = false;
		try{
		   rechargeButton.setText("RECHARGE");
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		  // The operator drawer sits on the right edge; it is closed so the form is visible on
		  // return.
		  drawerLayout.closeDrawer(Gravity.RIGHT);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
		  ((TabsActivity)getActivity()).showBalance(QuaveniaUtils.getAmount(getActivity()));
		  Tracker mTracker = ((QuaveniaGoogleAnalytics) getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
		  mTracker.setScreenName("Recharge screen");
		  mTracker.send(new HitBuilders.AppViewBuilder().build());
		  
		  View view = getView();
		  // The root view must be focusable and focused for key events to reach
		  // RechargeKeyListener; each resume installs a fresh listener instance.
		  view.setFocusableInTouchMode(true);
		  view.requestFocus();
		  view.setOnKeyListener(new RechargeKeyListener(this));
	   }catch(Exception e){
		  e.printStackTrace();
		}
	}

}

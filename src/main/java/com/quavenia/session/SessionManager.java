/*
 * Keeps the login state and the stored email and password in the private "QuaveniaPref"
 * preferences. Screens create one per use, call checkLogin, then read getUserDetails for the "ide"
 * and "idp" values sent to the API. createLoginSession writes and logoutUser wipes, both
 * committing through the one editor made in the constructor. checkLogin only starts the login
 * screen and returns; callers keep running and must cope with null details.
 */
package com.quavenia.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavenia.DisplayLoginActivity;

import java.util.HashMap;

public final class SessionManager {
	
	// Sharedpref file name
    private static final String PREF_NAME = "QuaveniaPref";
 
    
    // All Shared Preferences Keys
    public static final String KEY_EMAIL = "email";
    
    /**
     * Public so callers can read the map from getUserDetails with the same keys it is filled with.
     */
    public static final String KEY_PASSWORD = "pwd";
	
	SharedPreferences prefs;
	
	/**
	 * One editor is reused for every write, so edits from createLoginSession and logoutUser share
	 * it.
	 */
	SharedPreferences.Editor editor;
	
	Context context;

	// Shared pref mode 
	int mode = Context.MODE_PRIVATE;
	
	/**
	 * Constructor
	 */
	public SessionManager(Context context){
		this.context=context;
		// Every instance opens the same file by name, so a fresh SessionManager sees values
		// another wrote.
		prefs = this.context.getSharedPreferences(SessionManager.PREF_NAME, mode);
		editor = prefs.edit();
	}

	/**
	 * Redirects the user to the login screen if the user is not logged in
	 */
	public final void checkLogin(){
		
		// If not logged in, the login screen is started but the method returns normally; the
		// calling screen is not finished here.
		if(!this.isLoggedIn()){
			
			Intent i = new Intent(context, DisplayLoginActivity.class);
			
			//Closing all activities and clearing from memory,so that user cannot go back
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// then add the flag to start a new activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// FLAG_ACTIVITY_NEW_TASK is needed because callers pass the application context, not
			// an activity.
			context.startActivity(i);
		}
	}
	
	/**
	 * Marks the user as logged in and stores the email and password
	 */
	
	public final void createLoginSession(String email, String pwd){
		
		// The "IsLoggedIn" key must match the literal in isLoggedIn exactly, since no constant
		// ties them together.
		try {
			// Storing login value as TRUE
			editor.putBoolean("IsLoggedIn", true);
			
			// Storing email in pref
			editor.putString(KEY_EMAIL, email);
			
			// Storing password in pref
			editor.putString(KEY_PASSWORD, pwd);
			
			//commit from the memory to the permanent storage
			editor.commit();
		} catch (Exception exception) {
			// A failure is only printed, so the caller cannot tell that the session was not saved.
			exception.printStackTrace();
		}
	}
	
	/**
	 * Get stored session data
	 */
	public final HashMap<String, String> getUserDetails(){     
        // Use hashmap to store user credentials
        HashMap<String, String> user = new HashMap<String, String>();         
        // user email
        user.put(KEY_EMAIL, prefs.getString(KEY_EMAIL, null));
          
        // user password
        user.put(KEY_PASSWORD, prefs.getString(KEY_PASSWORD, null));

        // A missing entry maps to null, which callers must check before calling the API.
        return user;
    }
	

	/**
	 * checks whether the user is logged in or not
	 * @return true if logged in
	 */
	public final boolean isLoggedIn(){
		// Defaults to false, so a fresh install or a cleared file counts as logged out.
		return prefs.getBoolean("IsLoggedIn", false);
	}
	
	/**
	 * Clear session details
	 */
	public final void logoutUser(){
		//clear all data from details
		editor.clear();
		// clear removes every key in the file, including the "IsLoggedIn" flag, so isLoggedIn
		// returns false straight after.
		editor.commit();
		// After logout redirect user to the login screen
		Intent i = new Intent(context, DisplayLoginActivity.class);
		
		//close all activities, clearing from memory, = FLAG_ACTIVITY_CLEAR_TOP
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// then add the flag to start a new activity, 
		
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		
		//start the intent with flags 
		context.startActivity(i);
	}
}

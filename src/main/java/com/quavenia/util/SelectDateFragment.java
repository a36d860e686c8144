/*
 * Shows a date picker dialog opening on 12 November 1988, limited on API 11 and later to dates up
 * to today, and passes the chosen date on with a 1-based month.
 */
package com.quavenia.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    @SuppressLint("NewApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, 1988, Calendar.NOVEMBER, 12);
        try {	
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	        	DatePicker dp = dpd.getDatePicker();
	        	dp.setMinDate(-1735710800000L);
	        	dp.setMaxDate(new Date().getTime());
	        }
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return dpd;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
    	// DatePicker months run from 0 to 11, so November arrives as 10 and is passed on as 11.
    	populateSetDate(year, month+1, day);
    }
    
    public void populateSetDate(int year, int month, int day) {
    	
    }

}

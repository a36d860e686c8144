/*
 * Handles the browse-plans reply. If the JSON "plans" array has entries, it opens ListOfPlans for
 * a result, passing the raw body and the operator, circle and plan-type spinner selections. It
 * also passes the operator and circle codes looked up in the activity's operatorCodes and
 * circleCodes maps. An empty array, a network failure and any exception each show the same "No
 * plans found." toast.
 */
package com.quavenia;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

//plans callback
final class PlansCallback implements Callback<String> {
    final BrowsePlansClickListener parent;

    PlansCallback(BrowsePlansClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void failure(RetrofitError error) {
        error.printStackTrace();
        Toast.makeText(parent.activity, "No plans found.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject root = new JSONObject(s);
            JSONArray plans = root.getJSONArray("plans");
            // length() is never negative, so this test catches exactly the empty array.
            if (plans.length() <= 0)
                Toast.makeText(parent.activity, "No plans found.", Toast.LENGTH_LONG).show();
            else {
                // Request code 1113 marks this launch for the activity's result handling. The
                // whole body, not just the array, goes out as "plans". A null spinner selection
                // throws on toString and ends in the catch, which shows the same toast.
                parent.activity.startActivityForResult(new Intent(parent.activity, ListOfPlans.class).
                                putExtra("plans", s).
                                putExtra("operator", parent.activity.plansOperatorSpinner.getSelectedItem().toString()).
                                putExtra("circle", parent.activity.circleSpinner.getSelectedItem().toString()).
                                putExtra("planType", parent.activity.planTypeSpinner.getSelectedItem().toString()).
                                putExtra("operatorId", parent.activity.operatorCodes.get(parent.activity.plansOperatorSpinner.getSelectedItem().toString())).
                                putExtra("circleId", parent.activity.circleCodes.get(parent.activity.circleSpinner.getSelectedItem().toString())),
                        1113);
            }

        } catch (Exception e) {
            Toast.makeText(parent.activity, "No plans found.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}

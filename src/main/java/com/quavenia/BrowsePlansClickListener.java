/*
 * Sends the BrowsePlans spinner selections to the plans API when clicked. Operator and circle
 * labels are mapped to codes through the activity's operatorCodes and circleCodes maps, the plan
 * type goes as its label text, and PlansCallback takes the reply.
 */
package com.quavenia;

import android.view.View;

import com.quavenia.service.ApiService;

final class BrowsePlansClickListener implements View.OnClickListener {
    final BrowsePlans activity;

    BrowsePlansClickListener(BrowsePlans plans) {
        this.activity = plans;
    }

    @Override
    public final void onClick(View v) {
        ApiService.portService.browsePlans(
                activity.operatorCodes.get(activity.plansOperatorSpinner.getSelectedItem().toString()),
                activity.circleCodes.get(activity.circleSpinner.getSelectedItem().toString()),
                activity.planTypeSpinner.getSelectedItem().toString(),
                new PlansCallback(this)
        );
    }
}

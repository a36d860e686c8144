package com.quavenia;

import android.view.View;

import com.quavenia.service.ApiService;

final class BrowsePlansClickListener implements View.OnClickListener {
    final BrowsePlans plans;

    BrowsePlansClickListener(BrowsePlans plans) {
        this.plans = plans;
    }

    @Override
    public final void onClick(View v) {
        // Spinner labels are turned into codes through operatorCodes and circleCodes. A label
        // missing from either map is sent as null, and the plan type label is sent as is.
        ApiService.apiClient.browsePlans(
                plans.operatorCodes.get(plans.plansOperatorSpinner.getSelectedItem().toString()),
                plans.circleCodes.get(plans.circleSpinner.getSelectedItem().toString()),
                plans.planTypeSpinner.getSelectedItem().toString(),
                new PlansCallback(this)
        );
    }
}

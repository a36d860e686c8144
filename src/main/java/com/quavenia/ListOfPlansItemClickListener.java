package com.quavenia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ListOfPlansItemClickListener implements AdapterView.OnItemClickListener {
    final ListOfPlans plans;

    ListOfPlansItemClickListener(ListOfPlans plans) {
        this.plans = plans;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the tapped plan's amount, plus the operator and circle extras this screen was
        // started with, passed through unchanged.
        try {
            plans.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("amount", plans.plans.getJSONObject(position).getString("amount"))
                    .putExtra("operator", plans.getIntent().getStringExtra("operator"))
                    .putExtra("circle", plans.getIntent().getStringExtra("circle"))
                    .putExtra("operatorId", plans.getIntent().getStringExtra("operatorId"))
                    .putExtra("circleId", plans.getIntent().getStringExtra("circleId")));
            plans.finish();
        } catch (Exception e) {
            e.printStackTrace();
            // Even on error the result is RESULT_OK, but with no data intent, so the caller
            // receives null data.
            plans.setResult(Activity.RESULT_OK, null);
            plans.finish();
        }
    }
}

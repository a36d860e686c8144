/*
 * Returns the tapped plan from ListOfPlans to its caller. The result carries the amount of the
 * plan at the clicked position, plus the operator, circle and their ids copied from the launching
 * intent, and is sent back with RESULT_OK.
 */
package com.quavenia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ListOfPlansItemClickListener implements AdapterView.OnItemClickListener {
    final ListOfPlans activity;

    ListOfPlansItemClickListener(ListOfPlans activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("amount", activity.plans.getJSONObject(position).getString("amount"))
                    .putExtra("operator", activity.getIntent().getStringExtra("operator"))
                    .putExtra("circle", activity.getIntent().getStringExtra("circle"))
                    .putExtra("operatorId", activity.getIntent().getStringExtra("operatorId"))
                    .putExtra("circleId", activity.getIntent().getStringExtra("circleId")));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            // If the plans array has no such position or the plan has no amount, the result is
            // still RESULT_OK but carries no data, so the caller receives a null intent.
            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        }
    }
}

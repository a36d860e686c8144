/*
 * Closes the confirmation dialog with RESULT_OK and a "status" of "edit"; both dialog buttons
 * return RESULT_OK, so callers must read "status" to tell them apart.
 */
package com.quavenia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// edit button
final class EditMobileClickListener implements View.OnClickListener {
    final RegMobileConfirmationDialogActivity activity;

    EditMobileClickListener(RegMobileConfirmationDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK,
                new Intent().putExtra("status", "edit"));
        activity.finish();
    }
}

/*
 * Closes the confirmation dialog with RESULT_OK, a "status" of "confirm" and the "id" extra the
 * dialog was started with, passed back unchanged, so the caller can tell this choice from an edit.
 */
package com.quavenia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// confirm button
final class ConfirmMobileClickListener implements View.OnClickListener {
    final RegMobileConfirmationDialogActivity activity;

    ConfirmMobileClickListener(RegMobileConfirmationDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK,
                new Intent().putExtra("status", "confirm").
                        putExtra("id", activity.getIntent().getStringExtra("id")));
        activity.finish();
    }
}

/*
 * Validates the FeedbackActivity form and sends it through ApiService.portService.feedback, using
 * the email and pwd held in activity.userDetails. The reply goes to FeedbackSendCallback, which
 * receives this listener. The checks run in a fixed order: a type is chosen, the field is
 * non-empty, the text is non-blank. The first check that fails shows its error through
 * FeedbackActivity.showError.
 */
package com.quavenia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavenia.service.ApiService;

final class FeedbackClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Spinner feedbackTypeSpinner = (Spinner) activity.findViewById(R.id.spinner1);
        final String feedbackType = feedbackTypeSpinner.getSelectedItem().toString();
        // An item whose text is exactly "Select" counts as no feedback type chosen.
        if ("Select".equals(feedbackType)) {
            FeedbackActivity.showError(activity, "Select feedback type");
        } else {
            final EditText feedbackInput = (EditText) activity.findViewById(R.id.editText1);
            if (feedbackInput.length() == 0) {
                FeedbackActivity.showError(activity, "Enter feedback");
            } else {
                final String feedback = feedbackInput.getText().toString();
                // The length check above still passes for whitespace-only input such as "   ", so
                // this trimmed check rejects it. The trimmed text is what gets sent.
                if (feedback == null || "".equals(feedback.trim())) {
                    FeedbackActivity.showError(activity, "Enter feedback");
                } else {
                    try {
                        final Button submitButton = (Button) view;
                        // The label shows progress while the call is made. Here it is restored to
                        // "SEND" only when the call throws before returning.
                        submitButton.setText("Sending feedback...");
                        ApiService.portService.feedback(activity.userDetails.get("email"),
                                activity.userDetails.get("pwd"),
                                feedbackType,
                                feedback.trim(),
                                new FeedbackSendCallback(this)
                        );
                    } catch (final Exception e) {
                        ((Button) view).setText("SEND");
                        FeedbackActivity.showError(activity, "Feedback not sent");
                    }
                }
            }
        }
    }
}

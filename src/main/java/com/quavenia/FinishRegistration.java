/*
 * Completes registration as soon as the activity is created: the id extra and the value from
 * QuaveniaUtils.verifySignupId go to ApiService.portService.finishRegistration, whose
 * RegistrationCallback receives this activity.
 */
package com.quavenia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavenia.service.ApiService;
import com.quavenia.util.QuaveniaUtils;

public class FinishRegistration extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_registration);

        String id = getIntent().getStringExtra("id");

        String signupId = QuaveniaUtils.verifySignupId(getApplicationContext());





        ApiService.portService.finishRegistration(id, signupId, new RegistrationCallback(FinishRegistration.this));
    }

}

/*
 * Landing screen that offers sign-in, plus a sign-up link when the recruitment flag from
 * CoreApplication's assembler interface is on. It first wires both controls to IntentUtil
 * navigation and then checks the stored login state. A logged-in user whose candidate status id is
 * 6 is sent to the recruitment tab screen, but only when the recruitment flag is on. Any other
 * logged-in user goes to the drawer tab screen. After either redirect the activity finishes so
 * that Back does not return to it, while a logged-in status-6 user with the flag off stays here.
 */
package com.example.core.walkthroughRecruitment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.core.R;
import com.example.core.activity.CoreApplication;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;

public class CreateSigninActivity extends AppCompatActivity
{


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_signin);

        AppCompatButton btnSignin = (AppCompatButton) findViewById(R.id.btnSignin);
        AppCompatTextView txtCreateAccount = (AppCompatTextView) findViewById(R.id.txtCreateAccount);
        LinearLayout llSignup = (LinearLayout) findViewById(R.id.llSignup);

        // getApplication must return a CoreApplication, or this cast throws.
        CoreApplication coreApp = (CoreApplication) getApplication();
        if (coreApp.assemblerInterface.isNeedToShowRecruitmentFeature())
        {
            llSignup.setVisibility(View.VISIBLE);
        } else
        {
            llSignup.setVisibility(View.GONE);
        }


        // Tapping the create-account text opens the sign-up screen and leaves this activity on the
        // back stack.
        txtCreateAccount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IntentUtil.openSignupScreen(CreateSigninActivity.this);
            }
        });

        btnSignin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IntentUtil.openLoginScreen(CreateSigninActivity.this);
            }
        });

        // The login check runs after the listeners are set, so the screen stays fully usable
        // whenever no redirect happens.
        if (UserPreference.getInstance(CreateSigninActivity.this).getUserIsLoggedIn())
        {
            // Only a status id of exactly 6 takes the recruitment branch. Every other value,
            // including 0, goes to the drawer tab screen.
            if (UserPreference.getInstance(CreateSigninActivity.this).getUser().getCandidate_status_id() == 6)
            {
                if (coreApp.assemblerInterface.isNeedToShowRecruitmentFeature())
                {
                    IntentUtil.openTabRecruitmentScreen(CreateSigninActivity.this);
                    finish();
                }

            } else
            {
                IntentUtil.openDrawerTabScreen(CreateSigninActivity.this, false);
                finish();
            }
        }

    }

}

/*
 * Collects a referred person's name, email, phone number and preferred position and hands them to
 * an email app as a plain-text message. Four TextWatchers copy each field into the String fields
 * as the user types. The two send controls check those copies, not the views: every field must be
 * non-empty and the email must match the platform email pattern before sendUserDetailsToAgency
 * runs. The preferred position comes either from the free-text field or, when the app's assembler
 * enables a drop-down, through setPreferredPositionList. The side menu reports taps through
 * setTitle and onClickBack.
 */
package com.example.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.backend.model.JobDetails;
import com.example.core.R;
import com.example.core.dialogue.AlertDialogue;
import com.example.core.fragment.SelectDialoguePositionFragment;
import com.example.core.intentutil.IntentUtil;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;
import com.example.core.view.SimpleLeftMenuView;
import com.google.android.material.textfield.TextInputEditText;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Objects;

public class ReferFriendActivity extends AppCompatActivity implements SelectDialoguePositionFragment.positionListener, SimpleLeftMenuView.drawerListener {

    /**
     * Starts empty, so the send checks reject a referral until a position is typed or picked. It
     * is overwritten by the position text watcher in free-text mode or by getShiftDetailsList in
     * drop-down mode.
     */
    private String preferred_position = "";
    /**
     * Copies of the input fields kept current by the text watchers. They stay empty until the user
     * types, which the send handlers treat as a missing field.
     */
    private String fullname = "", email = "", phonenumber = "";
    private AppCompatEditText mEtPhoneNumber,mEtPosition;
    private TextInputEditText mEtEmailAddress,mEtFullName;
    private CountryCodePicker mCCPicker;
    private AppCompatTextView mTxtSelectPosition;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friend);
        // Keeps the soft keyboard hidden when the screen opens, so it only appears once a field is
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initializeUIS();
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    private void initializeUIS() {
        // UI References
        boolean isSideBarShow = getIntent().getBooleanExtra("isSideBarShow", false);
        mEtFullName = findViewById(R.id.etFullName);
        mEtEmailAddress = findViewById(R.id.etEmailAddress);
        mCCPicker = findViewById(R.id.cCPicker);
        mEtPhoneNumber = findViewById(R.id.etPhoneNo);
        mTxtSelectPosition = findViewById(R.id.txtSelectPosition);
        AppCompatButton btnSendEmail = findViewById(R.id.btnSendEmail);
        FrameLayout frameBack = findViewById(R.id.framBack);
        AppCompatImageButton imgBtnBackBtn = findViewById(R.id.imgBtnBack);
        LinearLayout llSendAsEmail = findViewById(R.id.llSendAsEmail);
        mEtPosition = findViewById(R.id.etPosition);
        AppCompatImageButton imgBtnSidebar = findViewById(R.id.imgBtnSidebar);
        SimpleLeftMenuView simpleLeftMenuView = findViewById(R.id.simpleSideMenuView);
        // Registering this activity routes menu item taps to setTitle and the menu's back control
        // to onClickBack.
        simpleLeftMenuView.setListener(this);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        AppCompatTextView txtNotification = findViewById(R.id.txtNotification);
        AppCompatImageView imgNotification = findViewById(R.id.imgNotification);
        LinearLayout ll_refer_friend = findViewById(R.id.llReferFriend);
        AppCompatTextView txtReferFriendDescription = findViewById(R.id.txtReferFriendDescription);
        AppCompatTextView txtReferTitle = findViewById(R.id.txtReferTitle);
        ConstraintLayout consToolbar = findViewById(R.id.consToolbar);
        FrameLayout frameTop = findViewById(R.id.frameTop);
        AppCompatTextView txtReferFriend = findViewById(R.id.txtReferFriend);
        AppCompatTextView txtAchieveReward = findViewById(R.id.txtAchieveReward);
        // The application's assembler decides which layout variant this screen shows and which
        // position input is used.
        CoreApplication application = (CoreApplication) getApplication();

        // In the refer-friend variant the refer block and a dark green toolbar show, while the top
        // frame and both reward headings are hidden. The else branch reverses each visibility and
        // uses the primary colour.
        if (application.assemblerInterface.isShowReferFriendUI()) {
            ll_refer_friend.setVisibility(View.VISIBLE);
            consToolbar.setBackgroundColor(ContextCompat.getColor(ReferFriendActivity.this, R.color.dark_green));
            frameTop.setVisibility(View.GONE);
            txtReferFriend.setVisibility(View.GONE);
            txtAchieveReward.setVisibility(View.GONE);

        } else {
            ll_refer_friend.setVisibility(View.GONE);
            frameTop.setVisibility(View.VISIBLE);
            txtReferFriend.setVisibility(View.VISIBLE);
            txtAchieveReward.setVisibility(View.VISIBLE);
            consToolbar.setBackgroundColor(ContextCompat.getColor(ReferFriendActivity.this, R.color.colorPrimary));
        }

        // The Spanned from Html.fromHtml is set as it is, so the asterisk keeps its superscript.
        String pound = "£250<sup>*</sup>";
        txtReferTitle.setText(Html.fromHtml(pound));
        // The whole sentence goes through Html.fromHtml, so "up to £250* for every friend" keeps
        // the superscript too.
        String description = "We will pay you up to " + pound + " for every friend or family member you introduce, once they've completed 100 hours work. Simply ensure that the applicant quotes your name when they register with us.";
        txtReferFriendDescription.setText(Html.fromHtml(description));

        // The badge appears only for a non-zero stored unread count: 3 shows "3", while 0 hides
        // the badge.
        if (UserPreference.getInstance(this).getUnread_notifications_count() != 0) {
            txtNotification.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into text, so setText receives a string rather
            // than an int it would treat as a resource id.
            txtNotification.setText("" + UserPreference.getInstance(this).getUnread_notifications_count());
        } else {
            txtNotification.setVisibility(View.GONE);
        }
        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openNotificationScreen(ReferFriendActivity.this, false);
            }
        });

        // Without the sidebar extra, which defaults to false, the drawer is locked closed and the
        // back frame replaces the menu button.
        if (!isSideBarShow) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            imgBtnSidebar.setVisibility(View.GONE);
            frameBack.setVisibility(View.VISIBLE);
        } else {
            imgBtnSidebar.setVisibility(View.VISIBLE);
            frameBack.setVisibility(View.GONE);
        }
        imgBtnSidebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.open();
            }
        });
        mTxtSelectPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.showSelectPositionDialog(getSupportFragmentManager());
            }
        });

        // Only one position input is made visible: the drop-down label when the assembler enables
        // it, otherwise the free-text field.
        if (application.assemblerInterface.isSelectPositionDropDown()) {
            mTxtSelectPosition.setVisibility(View.VISIBLE);
        } else {
            mEtPosition.setVisibility(View.VISIBLE);
        }

        mEtPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // In drop-down mode typed text is ignored, so preferred_position stays under the
                // control of getShiftDetailsList.
                if (!application.assemblerInterface.isSelectPositionDropDown()) {
                    preferred_position = Objects.requireNonNull(mEtPosition.getText()).toString();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field rather than the changed range, so email equals the current
                // field text after every edit.
                email = Objects.requireNonNull(mEtEmailAddress.getText()).toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same whole-field copy as the email watcher. The send checks read fullname, not
                // the view.
                fullname = Objects.requireNonNull(mEtFullName.getText()).toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stores only the local number. The country code is added from the picker when the
                // message is built.
                phonenumber = Objects.requireNonNull(mEtPhoneNumber.getText()).toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnSendEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // All four copied values must be non-empty before the email check runs.
                // Whitespace-only input counts as filled, because isEmpty does not trim.
                if (fullname.isEmpty() || email.isEmpty() || phonenumber.isEmpty() || preferred_position.isEmpty())
                    Toasty.error(ReferFriendActivity.this, "Please enter all the fields", Toast.LENGTH_SHORT, true).show();
                else {
                    // checkEmail shows its own error toast, so a false result simply ends the
                    // click.
                    if (checkEmail()) {
                        sendUserDetailsToAgency();
                    }
                }
            }
        });

        llSendAsEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same validation and send path as the button above, so both controls produce the
                // same message.
                if (fullname.isEmpty() || email.isEmpty() || phonenumber.isEmpty() || preferred_position.isEmpty())
                    Toasty.error(ReferFriendActivity.this, "Please enter all the fields", Toast.LENGTH_SHORT, true).show();
                else {
                    if (checkEmail()) {
                        sendUserDetailsToAgency();
                    }
                }
            }
        });
        SelectDialoguePositionFragment dialogFragment = new SelectDialoguePositionFragment();
        dialogFragment.setListener(this);

        // Both back controls go through finishActivity, so the caller receives RESULT_OK.
        frameBack.setOnClickListener(view -> {
            finishActivity();
        });
        imgBtnBackBtn.setOnClickListener(view -> {
            finishActivity();
        });
    }

    /**
     * Joins the names of selected JobDetails with ", " into preferred_position and shows the
     * result on the drop-down label. For example, selected items "Nurse" and "Carer" give "Nurse,
     * Carer". For a non-empty list with nothing selected, preferred_position ends up empty, which
     * the send checks reject.
     */
    public void getShiftDetailsList(ArrayList<JobDetails> selectPreferredPositionArray) {
        ArrayList<String> positionArray = new ArrayList<String>();
        for (JobDetails details : selectPreferredPositionArray) {
            if (details.isSelected()) {
                positionArray.add(details.getName());
            }
            StringBuilder builder = new StringBuilder();
            for (String str : positionArray) {
                // The separator goes only before the second and later names, so the text has no
                // leading comma.
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(str);
            }
            preferred_position = builder.toString();
            // Only a non-empty selection replaces the label text; otherwise the label keeps its
            // previous text.
            if (preferred_position.length() != 0) {
                mTxtSelectPosition.setText(preferred_position);

            }
        }
    }

    /**
     * Builds the message body from the copied fields and the signed-in user's name, then opens a
     * chooser for the email intent with recipient and subject set. The phone line joins the
     * picker's country code and the typed number: code 44 with "123456" gives "+44 123456".
     */
    public void sendUserDetailsToAgency() {

        String fullNameLine = "Full Name : " + fullname;
        String emailLine = "Email : " + email;
        String phoneLine = "Phone number : " + "+" + mCCPicker.getSelectedCountryCode() + " " + phonenumber;
        String positionLine = "Preferred Position : " + preferred_position;

        // Blank lines separate the greeting, the referrer line and the field block. getUser() must
        // return a user here, because its name is read directly.
        String user_details = "Hi," + "\n" + "\n" + "\n" +
                "Referred by " + UserPreference.getInstance(ReferFriendActivity.this).getUser().getName()
                + "\n" + "\n" + "\n" +
                fullNameLine + "\n" +
                emailLine + "\n" +
                phoneLine + "\n" +
                positionLine;

        // Create the intent.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.setData(Uri.parse("mailto:"));

        // Set the type to plain text
        emailIntent.setType("text/plain");
        // Restricts the intent to one mail package, so resolveActivity below finds a handler only
        // when that app is installed.
        emailIntent.setPackage("com.google.android.gm");
        CoreApplication app = (CoreApplication) getApplication();
        // The recipient is the assembler's suggestion when that is non-null, otherwise the agency
        // email stored in UserPreference.
        if (app.assemblerInterface.referFriendSuggestion() == null) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{UserPreference.getInstance(ReferFriendActivity.this).getAgencyEmail()});
        } else {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{app.assemblerInterface.referFriendSuggestion()});
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, user_details);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Referral details");

        // The result is set before launching, so RESULT_OK is returned even when no mail app is
        // found.
        setResult(RESULT_OK);
        // Checking resolveActivity first avoids starting an intent no app can handle; in that case
        // a toast is shown instead.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(emailIntent, "Choose an Email client :"), 1);
        } else {
            Toast.makeText(this, "Gmail App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the copied email passes isValidEmail, and shows an error toast
     * otherwise.
     */
    private boolean checkEmail() {
        if (!isValidEmail(email)) {
            Toasty.error(ReferFriendActivity.this, "Please enter your valid email id", Toast.LENGTH_SHORT, true).show();
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void setPreferredPositionList(ArrayList<JobDetails> positionList) {
        getShiftDetailsList(positionList);
    }

    /**
     * Sets RESULT_OK with an empty intent before closing, so a caller that started this screen for
     * a result receives RESULT_OK.
     */
    public void finishActivity() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void setTitle(String item) {
        // Matches exact menu label strings, and a label not listed does nothing. Most entries
        // close the drawer and then navigate. "Refer a friend" only closes the drawer, since this
        // is that screen. "Sign Out" leaves the drawer open and calls AlertDialogue.showAlert.
        switch (item) {
            case "Home":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(this, false);
                break;
            case "Vacancies":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openVacancyActivity(this, true);
                break;
            case "Availability":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openAvailabilityActivity(this, true);
                break;
            case "Timesheet":
                mDrawerLayout.closeDrawer(Gravity.START);
                // The timesheet opens with today's date as both the start and the end of its
                // range.
                String currentDate = DateUtil.funCurrentDateOnly();
                IntentUtil.openDetailsTimesheetScreen(this, currentDate, currentDate, 1, true);
                break;
            case "Refer a friend":
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case "Documents":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDocumentScreen(this, true);
                break;
            case "Chat":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openDrawerTabScreen(this, true);
                break;
            case "Notification":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openNotificationScreen(this, true);
                break;
            case "Profile":
                mDrawerLayout.closeDrawer(Gravity.START);
                IntentUtil.openProfileScreen(this);
                break;
            case "Sign Out":
                AlertDialogue.showAlert(this, this);
                break;
        }
    }

    @Override
    public void onClickBack() {
        // The menu's back control only closes the drawer; the screen itself stays open.
        mDrawerLayout.closeDrawer(Gravity.START);
    }
}

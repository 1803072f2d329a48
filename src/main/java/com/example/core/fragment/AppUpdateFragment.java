/*
 * A dialog that announces a new app version and its features, built from the values getInstance
 * packs into the arguments bundle. onCreateDialog reads them back, builds a dialog that cannot be
 * cancelled, and initializeUIs wires the two buttons. "Later" is hidden when force_update is 1;
 * otherwise it saves today's date and a flag in UserPreference, calls the listener and closes the
 * dialog. "Update" opens the Play Store page for this app's own package. The listener is held in a
 * field rather than in the bundle.
 */
package com.example.core.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.example.core.R;
import com.example.core.preference.UserPreference;
import com.example.core.utils.DateUtil;

public class AppUpdateFragment extends DialogFragment {

    private Dialog mDialogs;
    private String feature = "";
    /**
     * The value is printed as it is, so 2.5 shows as "2.5V" in the description.
     */
    private double version = 0;
    //0 means no mandatory, 1 means mandatory
    private int force_update = 0;


    public appUpdateListener listener;


    /**
     * The three values go into the arguments bundle, so onCreateDialog can read them. The listener
     * is assigned directly to the field.
     */
    public static AppUpdateFragment getInstance(double version, String features, int force_update, appUpdateListener listener) {

        AppUpdateFragment fragment = new AppUpdateFragment();
        fragment.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putDouble("version", version);
        bundle.putString("feature", features);
        bundle.putInt("force_update", force_update);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_app_update, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);


        // The arguments must be present; they are set only when the fragment is created through
        // getInstance.
        feature = getArguments().getString("feature");
        version = getArguments().getDouble("version");
        force_update = getArguments().getInt("force_update");

        //Initiation and settings of Dialogs
        mDialogs = new Dialog(getActivity());
        // The dialog is not cancelable by back or outside touch, so only the buttons can close it.
        // The fragment's own flag is set too, because the fragment applies it to its dialog.
        mDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogs.setContentView(view);
        mDialogs.setCanceledOnTouchOutside(false);
        mDialogs.setCancelable(false);
        setCancelable(false);
        // The width is fixed to the _300sdp dimension and the height wraps the content. The window
        // exists once setContentView has run.
        mDialogs.getWindow().setLayout(getResources().getDimensionPixelOffset(R.dimen._300sdp), ViewGroup.LayoutParams.WRAP_CONTENT);
        initializeUIs(view);
        return mDialogs;
    }

    private void initializeUIs(View layoutView) {

        AppCompatTextView mDescription = layoutView.findViewById(R.id.txtAppUpdateDescription);
        AppCompatButton mLater = layoutView.findViewById(R.id.btnLater);
        AppCompatButton mAppupdate = layoutView.findViewById(R.id.btnAppUpdate);

        // For example, version 3.0 with feature "offline " gives "...new version\n3.0V with
        // offline features, ...". No space is inserted before "features", so the text in feature
        // has to bring its own trailing space.
        String description = "Recently we have updated new version\n" + version + "V with " + feature + "features, Updating App will help you have a great experience.";

        mDescription.setText(description + "");

        // Only the value 1 hides Later; any other value, including 0, shows it.
        if (force_update == 1) {
            //1 is mandatory
            mLater.setVisibility(View.GONE);

            //Outside click is disabled
            mDialogs.setCanceledOnTouchOutside(false);
        } else {

            //0 is not mandatory
            mLater.setVisibility(View.VISIBLE);
        }

        mLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Later acts only when a listener is set; without one the tap does nothing and the
                // dialog stays open.
                if (listener != null) {
                    // The steps run in this order: save the date, set the saved-time flag, notify
                    // the listener, then dismiss the dialog.
                    funShowAppUpdateDialogue();
                    UserPreference.getInstance(getActivity()).isSavedCurrentTime(true);
                    listener.setUpdate();
                    mDialogs.dismiss();
                }
            }
        });

        mAppupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                appStoreUrl();
            }
        });
    }

    private void appStoreUrl() {
        String bundleId =  null;
        try {
            // The package name is read through PackageManager. If the lookup throws
            // NameNotFoundException, bundleId stays null and the address ends in "id=null".
            bundleId = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String googlePlayUrl = "https://play.google.com/store/apps/details?id=" + bundleId;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayUrl));
        // ACTION_VIEW on an https address lets the system pick the Play Store app or a browser. If
        // nothing can handle it, startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }

    private void funShowAppUpdateDialogue() {
        // The current date comes from DateUtil in its own format and is stored as the last time
        // the update prompt was dealt with.
        String lastUpdateDate = DateUtil.returnCurrentDate();
        UserPreference.getInstance(getActivity()).saveCurrentDateTimeForUpdate(lastUpdateDate);

    }

    /**
     * Replaces whichever listener getInstance assigned.
     */
    public void setUploadDocumentListener(appUpdateListener listener) {
        this.listener = listener;
    }

    public interface appUpdateListener {
        void setUpdate();
    }
}

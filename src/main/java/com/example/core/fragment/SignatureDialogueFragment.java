/*
 * Shows a signature-capture dialog whose heading depends on a type number, and hands the drawn
 * bitmap with that type to the callback given to getInstance. onCreateDialog asks the host
 * activity for write-storage permission when it is not yet granted, and reads the type from the
 * arguments. It then builds a plain Dialog around the inflated layout and calls initView, which
 * wires cancel, save and clear. Save rejects an empty pad with a toast; otherwise it closes the
 * dialog and passes the bitmap on.
 */
package com.example.core.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.example.core.R;
import com.example.core.constant.StringConstant;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureDialogueFragment extends DialogFragment {
    private Button mBtnCancel, mBtnSave;
    private ImageButton mImgBtnRefresh;
    private SignaturePad mSignaturePad;
    /**
     * The Dialog built in onCreateDialog; cancel and a successful save both close it through this
     * reference.
     */
    private Dialog mDialogs;
    /**
     * Set only by getInstance and kept outside the arguments bundle, so it can be null; save
     * checks for that before calling it.
     */
    private onClickSaveSignature onClickSaveSignatureListener;
    /**
     * Copied from the arguments in onCreateDialog; 1 selects the authorized heading, and the value
     * is returned unchanged to the callback.
     */
    private int SIGNATURE_TYPE ;
    private TextView mTxtSignatureType;
    public static SignatureDialogueFragment getInstance(int type, onClickSaveSignature onClickSaveSignatureListener) {
        SignatureDialogueFragment signatureDialogueFragment = new SignatureDialogueFragment();
        signatureDialogueFragment.onClickSaveSignatureListener = onClickSaveSignatureListener;
        Bundle args = new Bundle();
        // The type goes into the arguments bundle, so onCreateDialog depends on instances made
        // through this factory.
        args.putInt("SIGNATURE_TYPE", type);
        signatureDialogueFragment.setArguments(args);
        return signatureDialogueFragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_signature_dialogue, null, false);
        // The view is inflated with no parent, so it has no layout params until these are set.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs on every dialog creation; it only requests permission when the check fails.
        verifyStoragePermissions(getActivity());
        SIGNATURE_TYPE = getArguments().getInt("SIGNATURE_TYPE");
        mDialogs = new Dialog(getActivity());
        mDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogs.setContentView(view);
        mDialogs.setCanceledOnTouchOutside(false);
        final Window dialogWindow = mDialogs.getWindow();
        // The width is a fixed dimension and the height wraps the layout; the transparent window
        // lets the layout's own background show.
        dialogWindow.setLayout(getResources().getDimensionPixelOffset(com.example.core.R.dimen._300sdp), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come after SIGNATURE_TYPE is read, because initView picks the heading from it.
        initView(view);
        return mDialogs;
    }

    public void initView(final View view) {
        mSignaturePad = view.findViewById(R.id.signaturePad);
        mBtnCancel = view.findViewById(R.id.btnCancelSignature);
        mBtnSave = view.findViewById(R.id.btnSaveSignature);
        mImgBtnRefresh = view.findViewById(R.id.refreshImgBtn);
        mTxtSignatureType = view.findViewById(R.id.txtSignatureType);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSignatureDialogueBtnOnclick();
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSignatureBtnOnclick();
            }
        });
        mImgBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshBtnOnclick();
            }
        });
        // Any value other than 1 (for example 0 or 2) shows the candidate heading.
        if (SIGNATURE_TYPE == 1) {
            mTxtSignatureType.setText(StringConstant.AUTHORIZED_SIGNATURE + "");
        } else {
            mTxtSignatureType.setText(StringConstant.CANDIDATE_SIGNATURE + "");
        }
    }

    private void cancelSignatureDialogueBtnOnclick() {
        mDialogs.dismiss();
    }

    private void saveSignatureBtnOnclick() {
       // The bitmap is taken before the empty check but is only used when the pad holds strokes.
       Bitmap mBitmap = mSignaturePad.getSignatureBitmap();
       if(mSignaturePad.isEmpty()){
           Toast.makeText(getActivity(), "Signature is Empty", Toast.LENGTH_SHORT).show();
       }else {
           // The dialog is dismissed before the callback runs, so the callback works with the
           // dialog already closed.
           mDialogs.dismiss();
           if (onClickSaveSignatureListener != null) {
               onClickSaveSignatureListener.saveSignature(mBitmap, SIGNATURE_TYPE);
           }
       }
    }

    /**
     * Only wipes the pad; the dialog stays open.
     */
    private void refreshBtnOnclick() {
        mSignaturePad.clear();
    }

    public interface onClickSaveSignature {
        public void saveSignature(Bitmap mBitmap, int SIGNATURE_TYPE);
    }


    /**
     * Only request code REQUEST_EXTERNAL_STORAGE is handled; an empty result array counts as a
     * denial and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Cannot write images to external storage", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The same code is used both to request the permission and to match its result.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Static, and acts on the given activity; when permission is already granted it does nothing.
     */
    private static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

}

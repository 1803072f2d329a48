/*
 * Shows, as a bottom sheet, a list of ChildVacancyModel items, such as one day's shift history.
 * getInstance stores the list in the arguments under "assigned_history", and onCreate reads it
 * back before onCreateView binds it to a HistoryMonthlyRecyclerAdapter. onCreateDialog returns a
 * full-size BottomSheetDialog with the SheetDialog style. onStart stretches the sheet to full
 * height, expands it and turns off dragging, and the close icon dismisses the dialog kept from
 * onStart.
 */
package com.example.core.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.backend.model.ChildVacancyModel;
import com.example.core.R;
import com.example.core.adapter.HistoryMonthlyRecyclerAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Objects;

public class HistoryMonthlyDetailsDialogue extends BottomSheetDialogFragment {
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Assigned in onStart from getDialog, so the close icon depends on onStart having run first.
     */
    private Dialog dialog;
    /**
     * Stays null when no arguments were set.
     */
    private ArrayList<ChildVacancyModel> mHistoryMonthlies;

    public static HistoryMonthlyDetailsDialogue getInstance(ArrayList<ChildVacancyModel> model) {
        HistoryMonthlyDetailsDialogue assignedMonthDetailsDialogue = new HistoryMonthlyDetailsDialogue();
        Bundle args = new Bundle();
        // Keeping the list in the arguments lets it survive the fragment being recreated.
        args.putParcelableArrayList("assigned_history", model);
        assignedMonthDetailsDialogue.setArguments(args);
        return assignedMonthDetailsDialogue;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            mHistoryMonthlies = getArguments().getParcelableArrayList("assigned_history");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_monthly_dialogue,container,false);
        initialize(view);
        return view;
    }

    private void initialize(View view) {

        AppCompatImageView imgCloseDialogue = view.findViewById(R.id.imgCloseDialogue);
        RecyclerView mRecyclerViewAssignedDateMonths = view.findViewById(R.id.recyclerViewHistoryMonthly);
        mRecyclerViewAssignedDateMonths.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewAssignedDateMonths.setAdapter(new HistoryMonthlyRecyclerAdapter(getActivity(),mHistoryMonthlies));

        imgCloseDialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialogueImgOnclick();
            }
        });
    }

    private void closeDialogueImgOnclick() {
        // Uses the dialog captured in onStart.
        dialog.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
         bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // This new dialog is the one returned and shown. It fills the window, draws translucent
        // and has no title, and setCanceledOnTouchOutside(false) keeps a tap outside from closing
        // it.
        BottomSheetDialog b = new BottomSheetDialog(Objects.requireNonNull(getActivity()), R.style.SheetDialog);
        Objects.requireNonNull(b.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        b.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        b.requestWindowFeature(Window.FEATURE_NO_TITLE);
        b.setCanceledOnTouchOutside(false);
        return b;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        View bottomSheet = null;
        if(dialog != null) {
            // design_bottom_sheet is the Material sheet container. Setting its height to
            // MATCH_PARENT makes the sheet fill the screen.
            bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        View contentView = getView();
        // The content view's parent is the sheet, whose CoordinatorLayout params hold the
        // BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) Objects.requireNonNull(contentView).getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        // The peek height is the content's measured height.
        Objects.requireNonNull(bottomSheetBehavior).setPeekHeight(contentView.getMeasuredHeight());

        // The sheet opens fully expanded, and because dragging is off, a swipe does not move it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
        BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // React to state change
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetDialog.dismiss();
                dialog.dismiss();
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // React to dragging events
                bottomSheetDialog.dismiss();
                dialog.dismiss();
            }

        };

        bottomSheetBehavior.removeBottomSheetCallback(mBottomSheetCallback);

        ((View) Objects.requireNonNull(bottomSheet).getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

}

/*
 * Opens the platform time picker at 00:00 in the device's 12- or 24-hour style, and passes the
 * chosen hour, minute and start/end type to a listener. The type is stored in the arguments and
 * read back in onCreateDialog. The listener comes from getInstance, setUploadDocumentListener or
 * an attaching child fragment that implements the interface.
 */
package com.example.core.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class StartEndTimeDialogue extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private int start_end_type;

    public static StartEndTimeDialogue getInstance(int startEndTimeType, onStartEndTimeSelectlistener listener) {
        StartEndTimeDialogue dialogue = new StartEndTimeDialogue();
        dialogue.listener = listener;
        Bundle args = new Bundle();
        args.putInt("start_end_time_type", startEndTimeType);
        dialogue.setArguments(args);
        return dialogue;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read here so it is set before the picker can call onTimeSet.
        start_end_type = getArguments().getInt("start_end_time_type");
        return new TimePickerDialog(getActivity(), this, 0, 0, DateFormat.is24HourFormat(getActivity()));
    }

    public onStartEndTimeSelectlistener listener;

    public void setUploadDocumentListener(onStartEndTimeSelectlistener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // After recreation the listener is only restored if a child fragment implementing the
        // interface attaches; without one the picked time has nobody to go to.
        if (listener == null) {
            return;
        }
        if (start_end_type == 1) {
            listener.onSelectedStartEndTime(hour, minute, start_end_type);
        } else {
            listener.onSelectedStartEndTime(hour, minute, start_end_type);
        }
    }


    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        try {
            // A child that implements the interface replaces the current listener; otherwise the
            // failed cast is ignored and the listener stays as it was.
            listener = (onStartEndTimeSelectlistener) childFragment;
        } catch (ClassCastException e) {
        }

    }

    public interface onStartEndTimeSelectlistener {
        public void onSelectedStartEndTime(int hours, int minute, int START_END_TIME);
    }
}

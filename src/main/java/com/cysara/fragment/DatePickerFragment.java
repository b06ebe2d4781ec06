/*
 * Shows a date-picker dialog that opens on the year, month and day read in setArguments and
 * reports the picked date to the listener set through setDateSetListener. Both must be set before
 * the dialog is created, since onCreateDialog reads them.
 */
package com.cysara.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class DatePickerFragment extends DialogFragment
{
    DatePickerDialog.OnDateSetListener dateSetListener;
    private int year;
    private int month;
    private int day;
    private boolean allowPastDates = false;

    public void setDateSetListener(
            DatePickerDialog.OnDateSetListener dateSetListener)
    {
        this.dateSetListener = dateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        DatePickerDialog pickerDialog;
        pickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month,day);

        // Unless past dates are allowed, nothing before now can be picked
        if(!isAllowPastDates()) {
            // The minimum is the current time less one second, so today can still be picked while
            // earlier days are blocked.
            pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        return pickerDialog;
    }

    @Override
    @SuppressLint("NewApi")
    public void setArguments(Bundle args)
    {
        super.setArguments(args);
        year=args.getInt("year");
        month=args.getInt("month");
        day=args.getInt("day");
    }

    public boolean isAllowPastDates() {
        return allowPastDates;
    }

    public void setAllowPastDates(boolean allowPastDates) {
        this.allowPastDates = allowPastDates;
    }
}

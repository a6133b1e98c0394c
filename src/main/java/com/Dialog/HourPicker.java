package com.Dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import com.melrivio.TimerFragmentDetails;

import java.util.Calendar;
import java.util.Locale;

/**
 * Elige la hora de inicio o de fin del timer. The "flag" argument ("Inicio" or "Fin") goes back to
 * TimerFragmentDetails.SetHour with the time as "HH:mm".
 */
public class HourPicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        TimerFragmentDetails.SetHour(String.format(Locale.US, "%02d:%02d", hourOfDay, minute), getArguments().getString("flag"));
    }
}

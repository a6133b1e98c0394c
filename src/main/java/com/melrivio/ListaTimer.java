/*
 * Shows four timer rows; tapping one swaps the fragmentPropiedades container to a new
 * TimerFragment. Which row was tapped is not put in that fragment's arguments. It is written to
 * the public static ListaTimer.timer ("timer1" to "timer4"), and MainActivity.flagProp is set to
 * "Timer". The four handlers differ only in their view and in the string they store.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ListaTimer extends Fragment {

    /**
     * Holds the last tapped row as "timer1" to "timer4". It stays null until a row is tapped, and
     * it keeps its value across fragment instances because it is static.
     */
    public static String timer;

    /**
     * The rows are bound in onCreateView and used only by the click handlers registered there.
     */
    RelativeLayout timer1, timer2, timer3, timer4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_timer, container, false);


        timer1 = (RelativeLayout) view.findViewById(R.id.timer1);
        timer2 = (RelativeLayout) view.findViewById(R.id.timer2);
        timer3 = (RelativeLayout) view.findViewById(R.id.timer3);
        timer4 = (RelativeLayout) view.findViewById(R.id.timer4);

        // The handlers are registered after all four views are found; each setter dereferences its
        // own field.
        Timer1_OnClick();
        Timer2_OnClick();
        Timer3_OnClick();
        Timer4_OnClick();

        return view;
    }

    private void Timer1_OnClick() {
        timer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The local named timer hides the static field of the same name, so the field is
                // written below as ListaTimer.timer.
                TimerFragment timer = new TimerFragment();
                FragmentManager fragment = getFragmentManager();

                fragment.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                        .replace(R.id.fragmentPropiedades, timer)
                        .commit();

                MainActivity.flagProp = "Timer";
                // The static is set after commit() only queues the transaction. It is therefore
                // assigned before the new fragment's views are created, provided that fragment
                // reads it then.
                ListaTimer.timer = "timer1";
            }
        });
    }

    private void Timer2_OnClick() {
        timer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimerFragment timer = new TimerFragment();
                FragmentManager fragment = getFragmentManager();

                fragment.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                        .replace(R.id.fragmentPropiedades, timer)
                        .commit();

                MainActivity.flagProp = "Timer";
                // The same pattern as the first row, storing "timer2".
                ListaTimer.timer = "timer2";
            }
        });
    }

    private void Timer3_OnClick() {
        timer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerFragment timer = new TimerFragment();
                FragmentManager fragment = getFragmentManager();

                fragment.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                        .replace(R.id.fragmentPropiedades, timer)
                        .commit();

                MainActivity.flagProp = "Timer";
                // The same pattern, storing "timer3".
                ListaTimer.timer = "timer3";

            }
        });
    }

    private void Timer4_OnClick() {
        timer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerFragment timer = new TimerFragment();
                FragmentManager fragment = getFragmentManager();

                fragment.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                        .replace(R.id.fragmentPropiedades, timer)
                        .commit();

                MainActivity.flagProp = "Timer";
                // The same pattern, storing "timer4".
                ListaTimer.timer = "timer4";

            }
        });
    }

}

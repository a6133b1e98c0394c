/*
 * Shows a list of two timer rows; tapping one opens a new TemporizadorFrament in the
 * fragmentPropiedades container and tells it which row was chosen. The choice travels in the
 * fragment's argument Bundle under the key "Temp" as "temp1" or "temp2". After each replace, the
 * shared static MainActivity.flagProp is set to "Temporizador".
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ListaTemporizador extends Fragment {

    /**
     * Both rows are looked up in onCreateView, so they only hold views after it has run.
     */
    RelativeLayout temp1, temp2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_temporizador, container, false);

        temp1 = (RelativeLayout) view.findViewById(R.id.temp1);
        temp2 = (RelativeLayout) view.findViewById(R.id.temp2);

        // The listeners are attached only after both findViewById calls, since each handler
        // dereferences its field at once.
        Temp1_OnClick();
        Temp2_OnClick();

        return view;
    }


    private void Temp1_OnClick() {

        temp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TemporizadorFrament t1 = new TemporizadorFrament();

                Bundle bundle = new Bundle();
                // The receiving fragment must read the "Temp" key to know which row was tapped;
                // here the value is "temp1".
                bundle.putString("Temp", "temp1");

                t1.setArguments(bundle);

                // The replace is queued with slide animations; commit() does not run it at once.
                FragmentManager fragment = getFragmentManager();
                fragment.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                        .replace(R.id.fragmentPropiedades, t1)
                        .commit();

                MainActivity.flagProp = "Temporizador";
            }
        });
    }

    private void Temp2_OnClick() {

        temp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TemporizadorFrament t2 = new TemporizadorFrament();

                Bundle bundle = new Bundle();
                bundle.putString("Temp", "temp2");

                t2.setArguments(bundle);

                FragmentManager fragment = getFragmentManager();
                fragment.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                        .replace(R.id.fragmentPropiedades, t2)
                        .commit();

                MainActivity.flagProp = "Temporizador";

            }
        });

    }


}

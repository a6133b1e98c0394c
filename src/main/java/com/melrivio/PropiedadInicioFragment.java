/*
 * Shows the start screen for properties, whose single button launches the NuevaPropiedad activity
 * with a slide-up enter animation while the current screen holds.
 */
package com.melrivio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class PropiedadInicioFragment extends Fragment {

    Button Empezar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_propiedad_inicial, container, false);
        Empezar = (Button)view.findViewById(R.id.agregar_propiedad);
        Empezar_OnClick();
        return view;
    }

    private void Empezar_OnClick() {
        Empezar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),NuevaPropiedad.class);
                startActivity(i);
                // The transition is overridden right after startActivity so it applies to this
                // launch.
                getActivity().overridePendingTransition(R.anim.slide_in_up,R.anim.slide_hold);
            }
        });
    }
}

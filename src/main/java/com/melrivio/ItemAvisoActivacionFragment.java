/*
 * Lets the user tick any number of eight checkboxes and sends one activation-notice command built
 * from their labels. On send, the phone number and an AvisoActivacion builder are set up for the
 * property from the "Atajos" tab or from the selected property. The database is then closed, and
 * the checked labels are gathered in box order. The command goes either to MainActivity's static
 * fields or out by SMS, depending on Permission.getPermission.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.Dradeza.AvisoActivacion;
import com.PelroDex.Propiedades;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

import java.util.ArrayList;
import java.util.List;

public class ItemAvisoActivacionFragment extends Fragment {

    /**
     * These boxes have no change listener, so unlike the other screens any combination can be
     * checked.
     */
    CheckBox uno, dos, tres, cuatro, cinco, seis, siete, ocho;
    Button Enviar;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_aviso_activacion, container, false);

        // UI Bindings
        uno = (CheckBox) view.findViewById(R.id.check_box_1);
        dos = (CheckBox) view.findViewById(R.id.check_box_2);
        tres = (CheckBox) view.findViewById(R.id.check_box_3);
        cuatro = (CheckBox) view.findViewById(R.id.check_box_4);
        cinco = (CheckBox) view.findViewById(R.id.check_box_5);
        seis = (CheckBox) view.findViewById(R.id.check_box_6);
        siete = (CheckBox) view.findViewById(R.id.check_box_7);
        ocho = (CheckBox) view.findViewById(R.id.check_box_8);
        Enviar = (Button) view.findViewById(R.id.send_button);

        Enviar_OnClick();

        return view;
    }

    private void Enviar_OnClick() {
        Enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Propiedades propiedad = new Propiedades(getActivity());
                SMS sms = new SMS(getActivity());
                String Celular;

                AvisoActivacion comando;
                // The same property id is used for the phone lookup and the command, so the notice
                // goes to that property's number.
                if (MainActivity.tabsName != "Atajos") {
                    Celular = propiedad.getPhone(PropiedadSeleccionada.PropiedadId);
                    comando = new AvisoActivacion(getActivity(), PropiedadSeleccionada.PropiedadId);
                } else {
                    Celular = propiedad.getPhone(AtajosFragment.PropiedadId);
                    comando = new AvisoActivacion(getActivity(), AtajosFragment.PropiedadId);
                }
                // The database is closed once the phone number is read; the steps below do not use
                // it again.
                propiedad.CloseDataBase();

                // The checked boxes' visible texts are added in order from box 1 to box 8. For
                // example, ticking boxes 5 and 2 gives the list [text of box 2, text of box 5].
                // With nothing ticked the list is empty, and it is still passed to
                // CelularesAvisar.
                List<String> num = new ArrayList<String>();
                if (uno.isChecked()) {
                    num.add(uno.getText().toString());
                }
                if (dos.isChecked()) {
                    num.add(dos.getText().toString());
                }
                if (tres.isChecked()) {
                    num.add(tres.getText().toString());
                }
                if (cuatro.isChecked()) {
                    num.add(cuatro.getText().toString());
                }
                if (cinco.isChecked()) {
                    num.add(cinco.getText().toString());
                }
                if (seis.isChecked()) {
                    num.add(seis.getText().toString());
                }
                if (siete.isChecked()) {
                    num.add(siete.getText().toString());
                }
                if (ocho.isChecked()) {
                    num.add(ocho.getText().toString());
                }

                // If getPermission returns true, the number and command are stored in MainActivity
                // for other code to send; otherwise the command is sent by SMS right away.
                if (Permission.getPermission(getActivity())) {
                    MainActivity.Numero = Celular;
                    MainActivity.Comando = comando.CelularesAvisar(num);
                } else {
                    sms.sendSMS(Celular, comando.CelularesAvisar(num));
                }
            }
        });
    }
}

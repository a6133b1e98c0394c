/*
 * Sends a free-text message to the currently selected property. On a click, the property's phone
 * number is looked up and the typed text is wrapped by EnviarMensaje. If Permission.getPermission
 * returns true, the number and command are only stored in MainActivity.Numero and
 * MainActivity.Comando. Otherwise they are sent at once through SMS.sendSMS.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.Dradeza.EnviarMensaje;
import com.PelroDex.Propiedades;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

public class MensajeFragment extends Fragment {

    EditText mensaje;
    Button Enviar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_enviar_mensaje, container, false);
        mensaje = (EditText) view.findViewById(R.id.edit_text);
        Enviar = (Button) view.findViewById(R.id.send_button);

        Enviar_OnClick();

        return view;
    }


    private void Enviar_OnClick() {
        Enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Propiedades propiedades = new Propiedades(getActivity());
                // The target is always PropiedadSeleccionada.PropiedadId; this screen has no
                // shortcut-tab branch.
                String cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);
                String men = mensaje.getText().toString();

                SMS sms = new SMS(getActivity());
                EnviarMensaje comando = new EnviarMensaje(getActivity(), PropiedadSeleccionada.PropiedadId);

                // When the check passes, nothing is sent from here; the number and command are
                // left in the statics for MainActivity.
                if (Permission.getPermission(getActivity())) {
                    MainActivity.Numero = cell;
                    MainActivity.Comando = comando.SendMensaje(men);
                } else
                    sms.sendSMS(cell, comando.SendMensaje(men));
            }
        });
    }
}

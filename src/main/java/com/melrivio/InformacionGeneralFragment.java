/*
 * Offers three general-information commands as checkboxes, with at most one checked at a time, and
 * sends the chosen one. On send, the property id comes from the "Atajos" tab or from the selected
 * property. That id drives both a command builder and the phone lookup, and the database is closed
 * before anything is sent. If Permission.getPermission returns true, the number and command are
 * stored in MainActivity's static fields; otherwise they are sent with SMS.sendSMS. A second
 * button opens a setNombreAtajo dialog to save this screen as a shortcut.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.Dradeza.InformacionGeneralCommand;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

/**
 * The view fields are filled in onCreateView and read later by the listener and the click
 * handlers.
 */
public class InformacionGeneralFragment extends Fragment {

    // UI references
    CheckBox estado, listado_prog, info_adicional;
    Button btnEnviar, btnAtajos;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_informacion_general, container, false);

        // UI bindings
        estado = (CheckBox) view.findViewById(R.id.chk_estado);
        listado_prog = (CheckBox) view.findViewById(R.id.chk_listado_prog);
        info_adicional = (CheckBox) view.findViewById(R.id.chk_informacion_adicional);
        btnEnviar = (Button) view.findViewById(R.id._enviar);
        btnAtajos = (Button) view.findViewById(R.id.atajos);
        // On the "Atajos" tab the shortcut button is hidden but still takes up space in the
        // layout.
        if (MainActivity.tabsName == "Atajos") {
            btnAtajos.setVisibility(Button.INVISIBLE);
        }

        // Change event for checkbox
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one box unchecks the other two. The resulting unchecked callbacks have
                // isChecked false and do nothing, so the listener does not loop. For example,
                // checking listado_prog while estado is checked leaves only listado_prog checked.
                if (isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.chk_estado:
                            estado.setChecked(true);
                            listado_prog.setChecked(false);
                            info_adicional.setChecked(false);
                            break;
                        case R.id.chk_listado_prog:
                            estado.setChecked(false);
                            listado_prog.setChecked(true);
                            info_adicional.setChecked(false);
                            break;
                        case R.id.chk_informacion_adicional:
                            estado.setChecked(false);
                            listado_prog.setChecked(false);
                            info_adicional.setChecked(true);
                            break;
                    }
                }
            }
        };
        // CheckBox change event listener
        estado.setOnCheckedChangeListener(listener);
        listado_prog.setOnCheckedChangeListener(listener);
        info_adicional.setOnCheckedChangeListener(listener);

        // Both handlers need btnEnviar and btnAtajos, so they are attached after the bindings
        // above.
        enviar_OnClick();
        atajos_OnClick();

        return view;
    }

    private void enviar_OnClick() {
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Propiedades prop = new Propiedades(getActivity());
                SMS sms = new SMS(getActivity());
                String Celular;

                InformacionGeneralCommand infoGeneral;

                // Taking the id from AtajosFragment on the "Atajos" tab makes the command and
                // phone number target that shortcut's property instead of the selected one.
                if (MainActivity.tabsName != "Atajos") {
                    infoGeneral = new InformacionGeneralCommand(getActivity(), PropiedadSeleccionada.PropiedadId);
                    Celular = prop.getPhone(PropiedadSeleccionada.PropiedadId);
                } else {
                    infoGeneral = new InformacionGeneralCommand(getActivity(), AtajosFragment.PropiedadId);
                    Celular = prop.getPhone(AtajosFragment.PropiedadId);
                }
                // The database is closed only after getPhone and the command constructor have run
                // with the id. The send code below uses only Celular and infoGeneral.
                prop.CloseDataBase();

                // If permission is granted, the number and command go to MainActivity's static
                // fields and no SMS is sent here.
                if (Permission.getPermission(getActivity())) {
                    MainActivity.Numero = Celular;
                    // If no box is checked, neither branch builds a command: Comando is left
                    // unchanged, or no SMS is sent.
                    if (estado.isChecked()) {
                        MainActivity.Comando = infoGeneral.Estado();
                    } else if (listado_prog.isChecked()) {
                        MainActivity.Comando = infoGeneral.ListadoProgramacion();
                    } else if (info_adicional.isChecked()) {
                        MainActivity.Comando = infoGeneral.InformacionAdicional();
                    }
                } else {
                    if (estado.isChecked()) {
                        sms.sendSMS(Celular, infoGeneral.Estado());
                    } else if (listado_prog.isChecked()) {
                        sms.sendSMS(Celular, infoGeneral.ListadoProgramacion());
                    } else if (info_adicional.isChecked()) {
                        sms.sendSMS(Celular, infoGeneral.InformacionAdicional());
                    }
                }
            }
        });
    }

    private void atajos_OnClick() {
        btnAtajos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shortcut carries the fixed label "Informacion general" plus the selected
                // property and partition, not which box was checked.
                setNombreAtajo atajoname = new setNombreAtajo();
                Bundle bundle = new Bundle();
                bundle.putInt("PropiedadID", PropiedadSeleccionada.PropiedadId);
                bundle.putInt("ParticionID", PropiedadSeleccionada.ParticionId);
                bundle.putString("Comando", "Informacion general");
                bundle.putString("Otros", "");
                bundle.putInt("img", BarFragment.img2);

                atajoname.setArguments(bundle);
                atajoname.show(getFragmentManager(), null);
            }
        });
    }
}

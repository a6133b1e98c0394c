/*
 * Offers three zone actions for a property: opening an include list, opening an exclude list, or
 * asking the device for its included zones. Both row handlers open ListaNodosZonas with the same
 * arguments except "Comando". They place it in the shortcuts container or the properties container
 * according to MainActivity.tabsName and set the matching flag. The send button acts only while
 * the checkbox is checked; the property id comes from AtajosFragment or from PropiedadSeleccionada
 * depending on the tab. The command is then either stored in MainActivity or sent by SMS,
 * depending on Permission.getPermission. A last button shows a setNombreAtajo dialog carrying the
 * selected property's ids.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.Dradeza.IncluirExcluirCommand;
import com.PelroDex.Propiedades;
import com.Dialog.setNombreAtajo;
import com.Helper.Permission;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

public class IncluirExcluirZonasFragment extends Fragment {

    /**
     * These views are assigned in onCreateView before any listener is attached, so the *_OnClick
     * helpers rely on that order.
     */
    RelativeLayout ExcluirZonas,IncluirZonas;
    CheckBox PedirZonas;
    Button Enviar,btnAtajos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Root = inflater.inflate(R.layout.fragment_incluir_excluir, container, false);

        IncluirZonas = (RelativeLayout) Root.findViewById(R.id.rlt_incluir_zonas);
        ExcluirZonas = (RelativeLayout) Root.findViewById(R.id.rlt_excluir_zonas);
        PedirZonas = (CheckBox) Root.findViewById(R.id.chk_pedir_zonas);
        Enviar = (Button) Root.findViewById(R.id._enviar);
        btnAtajos = (Button) Root.findViewById(R.id.atajos);
        
        if( MainActivity.tabsName == "Atajos") {
            // INVISIBLE hides the button while keeping its space in the layout; because of this,
            // the shortcut dialog cannot be opened from the Atajos tab.
            btnAtajos.setVisibility(View.INVISIBLE);
        }
        
        IncluirZonas_OnClick();
        ExcluirZonas_OnClick();
        Enviar_OnClick();
        atajos_OnClick();

        return  Root;
    }

    private void IncluirZonas_OnClick(){
        
        IncluirZonas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragment = getFragmentManager();
                ListaNodosZonas lista = new ListaNodosZonas();
                // ListaNodosZonas receives "TipoLista" and "Origen" unchanged from both rows; only
                // "Comando" tells it whether this is Incluir or Excluir.
                Bundle bundle = new Bundle();
                bundle.putString("TipoLista", "Zonas");
                bundle.putString("Comando", "Incluir");
                bundle.putString("Origen", "Incluir/Excluir");
                lista.setArguments(bundle);

                // The tab decides both the container that is replaced and which MainActivity flag
                // records "Incluir/Excluir".
                if(MainActivity.tabsName == "Atajos") {
                    MainActivity.flagAtajos = "Incluir/Excluir";
                    fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, lista).commit();
                }else {
                    MainActivity.flagProp = "Incluir/Excluir";
                    fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, lista).commit();
                }
            }
        });
    }

    private void ExcluirZonas_OnClick(){
        ExcluirZonas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragment = getFragmentManager();
                ListaNodosZonas lista = new ListaNodosZonas();
                Bundle bundle = new Bundle();
                bundle.putString("TipoLista", "Zonas");
                bundle.putString("Comando", "Excluir");
                bundle.putString("Origen", "Incluir/Excluir");
                lista.setArguments(bundle);

                if(MainActivity.tabsName == "Atajos") {
                    MainActivity.flagAtajos = "Incluir/Excluir";
                    fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentAtajos, lista).commit();
                }else {
                    MainActivity.flagProp = "Incluir/Excluir";
                    fragment.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.fragmentPropiedades, lista).commit();
                }

            }
        });
    }

    private void Enviar_OnClick(){
        Enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the checkbox is unchecked, tapping send does nothing at all.
                if( PedirZonas.isChecked() ) {
                    Propiedades propiedades = new Propiedades(getActivity());
                    String Cell;
                    IncluirExcluirCommand commando;
                    SMS sms = new SMS(getActivity());

                    // Outside the Atajos tab the property comes from PropiedadSeleccionada; in
                    // that tab it comes from AtajosFragment, and the phone number is looked up for
                    // the same id.
                    if (MainActivity.tabsName != "Atajos") {
                        commando = new IncluirExcluirCommand(getActivity(), PropiedadSeleccionada.PropiedadId);
                        Cell = propiedades.getPhone(PropiedadSeleccionada.PropiedadId);

                    } else {
                        commando = new IncluirExcluirCommand(getActivity(), AtajosFragment.PropiedadId);
                        Cell = propiedades.getPhone(AtajosFragment.PropiedadId);
                    }
                    // If getPermission returns true, the number and command are only stored in
                    // MainActivity statics for later use. Otherwise the SMS is sent right away
                    // through the SMS helper.
                    if (Permission.getPermission(getActivity())) {
                        MainActivity.Numero = Cell;
                        MainActivity.Comando = commando.PedirZonasIncluidas();

                    } else {
                        sms.sendSMS(Cell, commando.PedirZonasIncluidas());
                    }
                }
                

            }
        });
    }

    private void atajos_OnClick(){

        btnAtajos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setNombreAtajo atajoname = new setNombreAtajo();
                Bundle argumentos = new Bundle();

                // The ids always come from PropiedadSeleccionada; the tab check is not needed
                // here, since this button is hidden in the Atajos tab.
                argumentos.putInt("PropiedadID", PropiedadSeleccionada.PropiedadId);
                argumentos.putInt("ParticionID", PropiedadSeleccionada.ParticionId);
                argumentos.putString("Comando", "Incluir/Excluir zonas");
                argumentos.putString("Otros", "");
                argumentos.putInt("img", BarFragment.img2);

                atajoname.setArguments(argumentos);
                atajoname.show(getFragmentManager(), null);
            }
        });

    }
}

/*
 * Shows one help entry, chosen by the "Key" string argument. The first switch maps each known key
 * to a position from 0 to 21. The second switch sets the title and body strings for that position.
 * Positions 10 to 21 also put an icon left of the title.
 */
package com.melrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AyudaDetalleFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ayuda_detalle, container, false);
		int posicion;
		
		TextView title  = (TextView) view.findViewById(R.id.titulo_ayuda_detalle);
		TextView cuerpo  = (TextView) view.findViewById(R.id.cuerpo_ayuda_detalle);
		
		// Callers must pass arguments with a "Key" string. Without arguments getArguments()
		// returns null, and a switch on a null String throws NullPointerException.
		String destino = getArguments().getString("Key");
		
		// Keys are numbered in order within their section: four Acerca, three Sobre, three Datos,
		// six Comando and six Automatizacion, giving positions 0 to 21. Example: "Comando03" is
		// the third command key, so it maps to 10 + 2 = 12.
		switch (destino) {
			case "Acerca01": posicion = 0;break;
			case "Acerca02": posicion = 1;break;
			case "Acerca03": posicion = 2;break;
			case "Acerca04": posicion = 3;break;
			case "Sobre01": posicion = 4;break;
			case "Sobre02": posicion = 5;break;
			case "Sobre03": posicion = 6;break;
			case "Datos01": posicion = 7;break;
			case "Datos02": posicion = 8;break;
			case "Datos03": posicion = 9;break;
			case "Comando01": posicion = 10;break;
			case "Comando02": posicion = 11;break;
			case "Comando03": posicion = 12;break;
			case "Comando04": posicion = 13;break;
			case "Comando05": posicion = 14;break;
			case "Comando06": posicion = 15;break;
			case "Automatizacion01": posicion = 16;break;
			case "Automatizacion02": posicion = 17;break;
			case "Automatizacion03": posicion = 18;break;
			case "Automatizacion04": posicion = 19;break;
			case "Automatizacion05": posicion = 20;break;
			case "Automatizacion06": posicion = 21;break;
			// String switches compare exactly, so any other key, including one with different
			// letter case, gets -1.
			default: posicion = -1;break;
		}
		
		// Adding a help entry needs a key in the switch above and a case here with the same
		// position.
		switch (posicion) {
			case 0:
				title.setText(R.string.key_neccessary_title);
				cuerpo.setText(R.string.key_neccessary_body);
				break;
				
			case 1:
				title.setText(R.string.how_to_begin_title);
				cuerpo.setText(R.string.how_to_begin_body);
				break;
				
			case 2:
				title.setText(R.string.propierty_data_title);
				cuerpo.setText(R.string.propierty_data_body);
				break;
				
			case 3:
				title.setText(R.string.which_equipment_title);
				cuerpo.setText(R.string.which_equipment_body);
				break;
			case 4:
				title.setText(R.string.partitioned_system_title);
				cuerpo.setText(R.string.partitioned_system_body);
				break;
			case 5:
				title.setText(R.string.what_is_zones_title);
				cuerpo.setText(R.string.what_is_zones_body);
				break;
			case 6:
				title.setText(R.string.what_is_nodes_title);
				cuerpo.setText(R.string.what_is_nodes_body);
				break;
			case 7:
				title.setText(R.string.export_database);
				cuerpo.setText(R.string.exportar_body);
				break;
			case 8:
				title.setText(R.string.import_database);
				cuerpo.setText(R.string.restore_body);
				break;
			case 9:
				title.setText(R.string.how_export_date);
				cuerpo.setText(R.string.clone_body);
				break;
			case 10:
				title.setText(R.string.command1_title);
				// From position 10 onward, the icon is drawn at its intrinsic size to the left of
				// the title text. CENTER_VERTICAL lines the text up with the icon.
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.desactivar), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.command1_body);
				break;
			case 11:
				title.setText(R.string.command2_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.info), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.command2_body);
				break;
			case 12:
				title.setText(R.string.command3_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.disparar), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.command3_body);
				break;
			case 13:
				title.setText(R.string.command4_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.incluir), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.command4_body);
				break;
			case 14:
				title.setText(R.string.command5_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.avisos), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.command5_body);
				break;
			case 15:
				title.setText(R.string.command6_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sms), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.command6_body);
				break;
			case 16:
				title.setText(R.string.control_nodos_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nodos), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.control_nodos_body);
				break;
			case 17:
				title.setText(R.string.simulador_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.simulador), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.simulador_body);
				break;
			case 18:
				title.setText(R.string.noche_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.noche), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.noche_body);
				break;
			case 19:
				title.setText(R.string.foto_timer_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.fototimer), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.foto_timer_body);
				break;
			case 20:
				title.setText(R.string.temporizador_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.temporiza), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.temporizador_body);
				break;
			case 21:
				title.setText(R.string.timer_title);
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.timer), null, null, null);
				title.setGravity(Gravity.CENTER_VERTICAL);
				cuerpo.setText(R.string.timer_body);
				break;

			// Position -1 ends here and leaves the title and body as the layout defines them.
			default:
				break;
		}
		
		return view;
		
	}
}

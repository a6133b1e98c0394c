/*
 * Shows the non-deleted nodes of one partition, and a long press on a row can delete that node.
 * onCreateView reads the partition id from the arguments, lists ParticionesModel.get_nodos with
 * separators between rows, and tags each row view with the node's _id. delete_nodos reads that id
 * back from the pressed view. After a delete, Refresh rebuilds the fragment so that onCreateView
 * runs again on the updated data.
 */
package com.melrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Helper.ResourceTraslator;
import com.Model.NodosModel;
import com.Model.ParticionesModel;

import java.util.List;

public class ListaNodosParticionFragment extends Fragment{
	
	private int partition_id;
	
	public ListaNodosParticionFragment(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ViewCodigo = inflater.inflate(R.layout.fragment_list_partitions_items, container, false);			
		
		LinearLayout linear = (LinearLayout)ViewCodigo.findViewById(R.id.linear_dinamyc_item_);	 
		ParticionesModel p = new ParticionesModel();		 		 
		Bundle args = getArguments();
		// The arguments must be set and hold the partition under "id"; if the key is missing, the
		// id is 0.
		partition_id = args.getInt("id");		  
		List<NodosModel> N = p.get_nodos(partition_id);
		int b = 0;
		for(NodosModel nodos: N){
			// Nodes flagged Delete are skipped entirely, so they add neither a row nor a
			// separator. b counts only the rows shown, which keeps separators strictly between
			// rows.
			if(nodos.Delete == false){
				View view_dinamyc_fragment =  inflater.inflate(R.layout.fragment_list_partition_z_n, container, false);
				View view_separate_item = inflater.inflate(R.layout.list_separator, container, false);
				TextView t = (TextView)view_dinamyc_fragment.findViewById(R.id.txt_dynamic_node_zona);
				ImageView I = (ImageView)view_dinamyc_fragment.findViewById(R.id.img_list_n);
				
				t.setText(nodos.numero+" - "+ nodos.nombre);
				try{I.setImageResource(nodos.id_image);}
				catch(Exception e){I.setImageResource(ResourceTraslator.traslator(nodos.id_image));}
				// The row id is the node's _id, not the numero shown in the text; delete_nodos
				// reads this id.
				view_dinamyc_fragment.setId(nodos._id);	
							
				if(b > 0)linear.addView(view_separate_item);
				linear.addView(view_dinamyc_fragment);
				b++;
				view_dinamyc_fragment.setOnLongClickListener(new View.OnLongClickListener() {
				
					@Override
					public boolean onLongClick(View v) {
						delete_nodos(v);
						// Returning true consumes the long press, so no click is delivered after
						// it.
						return true;
					}
				});				
				
			}
		}
			
			// The shapes are set once all rows are in, so only the first and last rows are rounded.
			if(linear.getChildCount() == 1)linear.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector));
			else{
			if(linear.getChildCount() == 3){
				linear.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
				linear.getChildAt(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
				}
			else{	
				if(linear.getChildCount() > 3){
					linear.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_top));
					linear.getChildAt(linear.getChildCount() -1).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_list_shape_selector_bottom));
				}
			 }
			}
				
		return ViewCodigo;
	}
	
	private void delete_nodos(View n){
		final int id = n.getId();
		final ParticionesModel p = new ParticionesModel();
		// The dialog has only the Eliminar button, so closing it any other way deletes nothing.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("Acciones");		
		
		dialog.setPositiveButton("Eliminar",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						p.DeleteNode(id,partition_id);
						Refresh();
					}
				});
		
		dialog.create().show();
	}
	
	private void Refresh(){
		FragmentManager f = getFragmentManager();
		// Detaching and reattaching the same fragment destroys and recreates its view.
		// onCreateView then rebuilds the list from the model without the deleted node.
		f.beginTransaction().detach(this).attach(this).commit();
	}

}

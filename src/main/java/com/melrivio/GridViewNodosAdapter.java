/*
 * Supplies 28 node cells, each a horizontally centred TextView with a name from
 * R.array.name_nodes_arrays and its imgs icon drawn above it. A recycled view is reused instead of
 * building a new one.
 */
package com.melrivio;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class GridViewNodosAdapter extends BaseAdapter
{

private Context c;

  public GridViewNodosAdapter(Context context)
  {
     c = context;
  }
   
   public int getCount()
   {
      // imgs is declared below, but as an instance field it is set before any method runs, so the
      // count is 28.
      return imgs.length;
   }

   /**
    * getItem and getItemId return null and 0 for every position, so a click handler has only the
    * position to go on.
    */
   public Object getItem(int position)
   {
      return null;
   }

   public long getItemId(int position)
   {
      return 0;
   }
   
   private Integer[] imgs = {
			R.drawable.aire,
			R.drawable.auxiliar,
			R.drawable.bomba,
			R.drawable.cocina,
			R.drawable.comedor,
			R.drawable.dorm,
			R.drawable.entrada,
			R.drawable.escalera,
			R.drawable.escritorio,
			R.drawable.filtro,
			R.drawable.galpon,
			R.drawable.garage,
			R.drawable.hall,
			R.drawable.jardin,
			R.drawable.living,
			R.drawable.luminaria,
			R.drawable.luz_em,
			R.drawable.luz_ext,
			R.drawable.luz_frente,
			R.drawable.luz_lat,
			R.drawable.motor,
			R.drawable.patio,
			R.drawable.pileta,
			R.drawable.quincho,
			R.drawable.reflector,
			R.drawable.riego,
			R.drawable.terraza,
			R.drawable.vidriera
	};

   public View getView(int position, View convertView, ViewGroup parent)
   {
   	TextView texto = null;
   	
       if(convertView == null)
       {
       	texto = new TextView(c);
       }
       else
       {
       	texto = (TextView)convertView;
       }

       // Names are taken by position, so the array must hold at least 28 entries in the same order
       // as imgs.
       String[] nodeNames = c.getResources().getStringArray(R.array.name_nodes_arrays);
       
       texto.setText(nodeNames[position]);
       // The icon goes in the top slot of the compound drawables, so it sits above the name.
       texto.setCompoundDrawablesWithIntrinsicBounds(null, c.getResources().getDrawable(imgs[position]), null, null);
       texto.setGravity(Gravity.CENTER_HORIZONTAL);
       return texto;
   }
}

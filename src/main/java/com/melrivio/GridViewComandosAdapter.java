/*
 * Supplies the seven alarm command cells for GridCommand. Each cell is a horizontally centred
 * TextView with its name from R.array.nombre_commandos_arrays and the matching imgs icon drawn
 * above it.
 */
package com.melrivio;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class GridViewComandosAdapter extends BaseAdapter
{
	private Integer[] imgs = {
			R.drawable.desactivar,
			R.drawable.info,
			R.drawable.disparar,
			R.drawable.incluir,
			R.drawable.avisos,
			R.drawable.sms,
			R.drawable.home
	};


private Context context;

public GridViewComandosAdapter(Context c)
{
	context = c;
}
  
@Override
public int getCount()
{
	// The count comes from imgs, so the string array needs at least seven entries or getView
	// throws ArrayIndexOutOfBoundsException.
	return imgs.length;
}

@Override
public Object getItem(int position)
{
	return null;
}

@Override
public long getItemId(int position)
{
	return 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent)
{
	TextView texto = null;
	
    // A recycled view is reused as it is. This adapter only ever returns TextViews, so the cast
    // holds for views it made.
    if(convertView == null)
    {
     	texto = new TextView(context);
    }
    else
    {
     	texto = (TextView)convertView;
    }

    String[] commandNames = context.getResources().getStringArray(R.array.nombre_commandos_arrays);
    
    texto.setText(commandNames[position]);
    texto.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(imgs[position]), null, null);
    texto.setGravity(Gravity.CENTER_HORIZONTAL);
    
    return texto;

}
}

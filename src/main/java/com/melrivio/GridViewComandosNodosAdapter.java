/*
 * Supplies the six home automation command cells for GridCommandNodos. Each cell is a centred
 * TextView with its name from R.array.commandsArrays and the matching imgs icon above it.
 */
package com.melrivio;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class GridViewComandosNodosAdapter extends BaseAdapter
{
private Integer[] imgs = {
		R.drawable.nodos,
		R.drawable.simulador,
		R.drawable.noche,
		R.drawable.fototimer,
		R.drawable.temporiza,
		R.drawable.timer
};


private Context context;

public GridViewComandosNodosAdapter(Context c)
{
	context = c;
}
  
@Override
public int getCount()
{
	// Six icons give a count of 6, so commandsArrays needs at least six entries.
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
	
    if(convertView == null)
    {
     	texto = new TextView(context);
    }
    else
    {
     	texto = (TextView)convertView;
    }

    // The array is read again on every getView call. Entry n must name the screen that
    // GridCommandNodos opens for position n.
    String[] commandNames = context.getResources().getStringArray(R.array.commandsArrays);
    
    texto.setText(commandNames[position]);
    texto.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(imgs[position]), null, null);
    texto.setGravity(Gravity.CENTER_HORIZONTAL);
    
    return texto;

}
}

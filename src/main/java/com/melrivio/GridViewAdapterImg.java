package com.melrivio;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of the preset property images of R.array.imgsArrays, in the order ImagenesPropiedadesFragment
 * reads them; the image at position 10 is the cell that opens the camera / gallery choice.
 */
public class GridViewAdapterImg extends BaseAdapter
{

private Context c;
private TypedArray imgs;

  public GridViewAdapterImg(Context context)
  {
     c = context;
     imgs = context.getResources().obtainTypedArray(R.array.imgsArrays);
  }

   public int getCount()
   {
      return imgs.length();
   }

   public Object getItem(int position)
   {
      return null;
   }

   public long getItemId(int position)
   {
      return 0;
   }

   public View getView(int position, View convertView, ViewGroup parent)
   {
       ImageView imagen = convertView == null ? new ImageView(c) : (ImageView)convertView;
       imagen.setImageResource(imgs.getResourceId(position, 0));
       return imagen;
   }
}

package com.melrivio;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Model.ImageHelper;

/**
 * Bar above the tabs (fragmentBarra). With a "Title" argument it shows that title; otherwise the
 * selected property's rounded image and name with the partition, and the command's icon and name
 * when set. Callers set the static fields before replacing it.
 */
public class BarFragment extends Fragment {

    public static byte[] imgdynamic;
    public static int img2 = 0;
    public static String txtnombrePropiedad = "";
    public static String txtnombreParticion = "";
    public static String txtnombrecomando = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bar, container, false);
        TextView titulo = (TextView) view.findViewById(R.id.bar_titulo);
        TextView comando = (TextView) view.findViewById(R.id.bar_comando);

        if (getArguments() != null && getArguments().getString("Title") != null) {
            titulo.setText(getArguments().getString("Title"));
            return view;
        }
        if (imgdynamic != null)
            ((ImageView) view.findViewById(R.id.bar_imagen)).setImageBitmap(ImageHelper.getRoundedCornerBitmap(
                    BitmapFactory.decodeByteArray(imgdynamic, 0, imgdynamic.length), 30));
        titulo.setText(txtnombrePropiedad + txtnombreParticion);
        if (img2 != 0)
            comando.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(img2), null, null, null);
        comando.setText(txtnombrecomando);
        return view;
    }
}

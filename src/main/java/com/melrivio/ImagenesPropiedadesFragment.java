/*
 * Shows a grid of property images and turns the chosen one into the image of a new property, then
 * swaps the settings container to NuevaPropiedadFragment. Grid cell 10 opens a dialog that starts
 * either the camera (request 101) or the gallery picker (request 100), and onActivityResult
 * finishes those two paths. Every other cell loads a bundled drawable straight away. All three
 * paths end the same way: they scale or decode a Bitmap, pass it to prop.setImage, replace
 * R.id.fragmentAjustes, and reset MainActivity.flagAjus and NuevaPropiedad.position.
 */
package com.melrivio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Model.PropiedadesModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImagenesPropiedadesFragment extends Fragment {

    PropiedadesModel prop = new PropiedadesModel();

    /**
     * Resource id of the last bundled image picked from the grid; it is 0 when imgsArrays has no
     * resource at that position.
     */
    int id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.img_propiedades, container, false);
        GridView grilla = (GridView)root.findViewById(R.id.gridviewprop);

        grilla.setAdapter(new GridViewAdapterImg(getActivity()));
        // Position 10 is the only cell that asks for an outside image; every other position is
        // used as an index into R.array.imgsArrays.
        grilla.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
               
                if (position == 10) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("Seleccione una imagen");
                    dialog.setPositiveButton("Tomar nueva foto", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera starts only if some activity can handle the capture
                            // intent, but MainActivity.autorizacion is set to true either way.
                            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                // Request code 101 is what onActivityResult matches to read the
                                // captured thumbnail.
                                startActivityForResult(takePictureIntent, 101);
                            }
                            MainActivity.autorizacion = true;
                        }
                    });
                    dialog.setNegativeButton("Elegir imagen", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setType("image/*");
                            // Request code 100 is what onActivityResult matches to open the picked
                            // image's Uri.
                            startActivityForResult(photoPickerIntent, 100);
                            MainActivity.autorizacion = true;
                        }
                    });
                    dialog.create().show();
                } else {
                    NuevaPropiedadFragment nuevaPropiedad = new NuevaPropiedadFragment();
                    TypedArray res = getResources().obtainTypedArray(R.array.imgsArrays);

                    // For example, tapping position 3 reads the fourth entry of imgsArrays, and
                    // the 0 default applies if that entry is not a resource.
                    id = res.getResourceId(position, 0);
                    // The TypedArray is recycled right after the id is copied out, so nothing
                    // below may read res again.
                    res.recycle();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),id);
                    prop.setImage(bitmap);

                    FragmentManager tabs = getFragmentManager();
                    // Only this bundled-image path slides in with an animation; the two result
                    // paths replace the fragment without one.
                    tabs.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).replace(R.id.fragmentAjustes, nuevaPropiedad).commit();
                    MainActivity.flagAjus = "NuevaPropiedad";
                    NuevaPropiedad.position = "";
                }
            }
        });
        
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results match neither branch, so the grid stays on screen and no
        // image is set.
        if (requestCode == 100 && resultCode ==  Activity.RESULT_OK) {
            
            final Uri selectedImage = data.getData();
            Bitmap yourSelectedImagecompress;
            final Matrix matrix = new Matrix();
            // This placeholder stays in use only if the picked Uri cannot be opened; it decodes to
            // no bitmap.
            InputStream imageStream = new InputStream() {
                @Override
                public int read() throws IOException {
                    return 0;
                }
            };
            try {
                // If opening fails, the placeholder stream from above is what gets decoded and
                // closed below.
                imageStream = getActivity().getContentResolver().openInputStream(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A picked image that cannot be opened or read gives no bitmap: the form is left as it is.
            if (yourSelectedImage == null) return;
            // Portrait images (height greater than width) become 100x120, and everything else,
            // squares included, becomes 130x100. For example, 600x800 gives 100x120 and 800x800
            // gives 130x100.
            if(yourSelectedImage.getHeight() > yourSelectedImage.getWidth()) {
                yourSelectedImagecompress = Bitmap.createScaledBitmap(yourSelectedImage, 100, 120, false);
            }else {
                yourSelectedImagecompress = Bitmap.createScaledBitmap(yourSelectedImage, 130, 100, false);
            }

            // This rotation applies only to gallery images and depends only on the device
            // manufacturer string, not on the image itself.
            if (Build.MANUFACTURER.contains("samsung")) {
                matrix.postRotate(90);
                // A 90-degree turn swaps the sides, so a 100x120 scaled image is stored as
                // 120x100.
                Bitmap rotatedBitmap = Bitmap.createBitmap(yourSelectedImagecompress, 0, 0, yourSelectedImagecompress.getWidth(), yourSelectedImagecompress.getHeight(), matrix, true);
                prop.setImage(rotatedBitmap);
            }else {
                prop.setImage(yourSelectedImagecompress);
            }

            FragmentManager tabs = getFragmentManager();
            NuevaPropiedadFragment nuevaPropiedad = new NuevaPropiedadFragment();
            tabs.beginTransaction().replace(R.id.fragmentAjustes, nuevaPropiedad).commit();
            MainActivity.flagAjus = "NuevaPropiedad";
            NuevaPropiedad.position = "";
        }
        else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Bitmap imageBitmap;
            Bitmap yourSelectedImagecompress;
            final Matrix matrix = new Matrix();
            Bundle extras = data.getExtras();
            // Without an output Uri, the capture intent returns only a small thumbnail Bitmap
            // under the "data" extra.
            imageBitmap = (Bitmap) extras.get("data");

            if(imageBitmap.getHeight() > imageBitmap.getWidth()) {
                yourSelectedImagecompress = Bitmap.createScaledBitmap(imageBitmap, 100, 120, false);
            }else {
                yourSelectedImagecompress = Bitmap.createScaledBitmap(imageBitmap, 130, 100, false);
            }

            // Captured images are stored without the manufacturer-based rotation used for gallery
            // picks.
            prop.setImage(yourSelectedImagecompress);

            FragmentManager tabs = getFragmentManager();
            NuevaPropiedadFragment nuevaPropiedad = new NuevaPropiedadFragment();
            tabs.beginTransaction().replace(R.id.fragmentAjustes, nuevaPropiedad).commit();
            MainActivity.flagAjus = "NuevaPropiedad";
            NuevaPropiedad.position = "";
            
        }
    }
}

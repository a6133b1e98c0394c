/*
 * Form for creating or editing a property. It loads its fields from PropiedadesModel and lets the
 * user open an image screen or a partitions screen, or pick a contact name and phone number. On
 * save it validates the inputs, inserts or updates the property row, and then syncs the partition
 * list held in ParticionesModel with the partition, node and zone tables. Before leaving for
 * another sub-screen it copies the typed text into the model, so the form rebuilt on return shows
 * it again. The static PropiedadesModel.state chooses insert or update, and NuevaPropiedad.flag
 * chooses where to go after saving.
 */
package com.melrivio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.PelroDex.Atajos;
import com.PelroDex.Nodos;
import com.PelroDex.Particiones;
import com.PelroDex.Propiedades;
import com.PelroDex.Zonas;
import com.Model.NodosModel;
import com.Model.ParticionesModel;
import com.Model.PropiedadesModel;
import com.Model.ZonasModel;

import java.util.List;

public class NuevaPropiedadFragment extends Fragment {

    RelativeLayout ElegirImagen;
    RelativeLayout Particiones;
    ImageButton name_button, cell_button;
    /**
     * Static, so other code can reach the save button of the form now showing; it is reassigned
     * every time a view is created.
     */
    public static Button Guardar;
    EditText Nombre, Celular, Clave_de_equipo, Clave_personal;
    ImageView imagenCasa;
    private String contact = "";
    private String cellphonenumber = "";
    PropiedadesModel prop = new PropiedadesModel();
    /**
     * Image captured when the view is created; the save check rejects the property while it is
     * null.
     */
    private Bitmap id;
    /**
     * Row id passed to the update when PropiedadesModel.state is true.
     */
    private int UpdID;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_nueva_propiedad, container, false);

        ElegirImagen = (RelativeLayout) vista.findViewById(R.id.choose_item_image);
        Particiones = (RelativeLayout) vista.findViewById(R.id.partition_info);
        Guardar = (Button) vista.findViewById(R.id.save_button);
        name_button = (ImageButton) vista.findViewById(R.id.name_button);
        cell_button = (ImageButton) vista.findViewById(R.id.cellphone_button);

        imagenCasa = (ImageView) vista.findViewById(R.id.img_house);
        Nombre = (EditText) vista.findViewById(R.id.nombre_edit);
        Celular = (EditText) vista.findViewById(R.id.cellphone_edit);
        Clave_de_equipo = (EditText) vista.findViewById(R.id.itemcode_edit);
        Clave_personal = (EditText) vista.findViewById(R.id.personal_code_edit);

        // Fields are filled from the model, which also holds any text the click handlers below
        // saved before switching screens.
        imagenCasa.setImageBitmap(prop.getImage());
        Nombre.setText(prop.getProPropertiesName());
        Celular.setText(prop.getcell());
        Clave_de_equipo.setText(prop.getCodeEquipo());
        Clave_personal.setText(prop.getCodePersonal());
        id = prop.getImage();
        UpdID = prop.getId();

        ElegirImagen_Onclick();
        Particionar_Onclick();
        Guardar_OnClick();
        name_button_OnClick();
        cell_button_OnClick();
        OnFocusEditTextCell();
        return vista;
    }

    private void ElegirImagen_Onclick(){
        ElegirImagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed text is saved before the form is replaced, because the
                // NuevaPropiedadFragment rebuilt by the back button reads these values in
                // onCreateView.
                prop.setcell(Celular.getText().toString());
                prop.setCodePersonal(Clave_personal.getText().toString());
                prop.setCodeEquipo(Clave_de_equipo.getText().toString());
                prop.setPropertiesName(Nombre.getText().toString());
                FragmentManager f = getFragmentManager();
                ImagenesPropiedadesFragment imgFr = new ImagenesPropiedadesFragment();
                f.beginTransaction().setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_left).replace(R.id.fragmentAjustes,imgFr).commit();
                MainActivity.flagAjus = "Elejir_Imagen";
                // Makes the next back press in NuevaPropiedad return to this form instead of
                // finishing the activity.
                NuevaPropiedad.position = "position01";
            }
        });
    }

    private void Particionar_Onclick(){
        Particiones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prop.setcell(Celular.getText().toString());
                prop.setCodePersonal(Clave_personal.getText().toString());
                prop.setCodeEquipo(Clave_de_equipo.getText().toString());
                prop.setPropertiesName(Nombre.getText().toString());
                FragmentManager f = getFragmentManager();
                ParticionesFragment particiones = new ParticionesFragment();
                f.beginTransaction().setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_left).replace(R.id.fragmentAjustes,particiones).commit();
                MainActivity.flagAjus = "Lista_Particiones";
                // A back press from the partitions list therefore recreates this form.
                NuevaPropiedad.position = "position01";
            }
        });
    }

    private void Guardar_OnClick(){
        Guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long property_id = 0;
                StringBuilder mensaje = new StringBuilder();
                String nombre = Nombre.getText().toString().trim();
                String celular = Celular.getText().toString().trim();
                String codigoEquipo = Clave_de_equipo.getText().toString().trim();
                String codigoPersonal = Clave_personal.getText().toString().trim();

                // Each failed check adds its own line, so the user sees every problem at once. For
                // example, an empty name and an empty cell number give a two-line message, and any
                // message at all stops the save.
                if(id==null){
                    mensaje.append("Debe ingresar una imagen para la residencia\n");
                }
                if(nombre.equals("")){
                    mensaje.append("Debe ingresar un nombre para la residencia\n");
                }
                if(celular.equals("")){
                    mensaje.append("Debe ingresar el número de celular de la alarma\n");
                }
                if(codigoEquipo.equals("")){
                    mensaje.append("Debe ingresar la clave maestra\n");
                }
                if(codigoPersonal.equals("")){
                    mensaje.append("Debe ingresar la clave personal\n");
                }

                if (mensaje.length() != 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setMessage(mensaje);
                    alert.setTitle("Propiedad no ingresada");
                    alert.setPositiveButton("Corregir", null);
                    alert.create();
                    alert.show();
                } else {
                    Propiedades propiedades = new Propiedades(getActivity());
                    // state false means a new property, whose id comes from the insert; true means
                    // an edit of the row UpdID.
                    if(!PropiedadesModel.state){
                        try {
                            property_id = propiedades.InsertarDatos(nombre, id, celular, codigoEquipo, codigoPersonal);
                            propiedades.CloseDataBase();
                        }catch(Exception ex){
                            // Nothing is stored under an unknown property id.
                            Toast.makeText(getActivity(), "Se a producido un error la operación se a interrumpido.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else{
                        /** OBTENER EL ID DE LA PROPIEDAD ACTUAL QUE SE VA A ACTUALIZAR **/
                        try{
                            propiedades.ActualizarDatos(UpdID,nombre, id, celular, codigoEquipo, codigoPersonal);
                            propiedades.CloseDataBase();
                            // Assigned only after the update succeeds, so the partition sync below
                            // uses the edited row's id.
                            property_id = UpdID;
                        }catch (Exception ex){
                            Toast.makeText(getActivity(), "Se a producido un error la operación se a interrumpido.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Partitions are written only after the property row exists, because new
                    // partition rows are stored under property_id; the long id is narrowed to int
                    // for this call.
                    Particiones((int)property_id);
                    refreshListaPropiedadesFragment();
                }
            }
        });
    }

    /**
     * Applies the New and Delete flags of each partition and of its nodes and zones. New and kept
     * items are inserted, and stored items marked Delete are removed; removing a partition also
     * deletes its shortcuts, nodes and zones by partition id. Stored items that are kept are
     * updated. A partition flagged both New and Delete matches no branch and is skipped.
     */
    private void Particiones(int Propiedad_id){
        Atajos atajos = new Atajos(getActivity());
        Particiones particiones = new Particiones(getActivity());
        Nodos nodos = new Nodos(getActivity());
        Zonas zonas = new Zonas(getActivity());
        // A fresh ParticionesModel is created only to read the partition list it exposes.
        List<ParticionesModel> lista = new ParticionesModel().getPartition();
        if(!lista.isEmpty()){
            for(ParticionesModel p : lista){
                /** INSERCION DE DATOS EN LA TABLA PARTICIONES **/
                if(p.New && !p.Delete) {
                    // The returned row id becomes the parent id for this partition's new nodes and
                    // zones.
                    long id = particiones.InsertarDatos(p.nombre, p.codigo, p.number, Propiedad_id);

                    /** INSERCION DE DATOS EN LA TABLA NODOS **/
                    List<NodosModel> n = p.nodos;
                    List<ZonasModel> z = p.zonas;
                    for(NodosModel nodos2 : n) {
                        // Inside a new partition, only children flagged New and not Delete are
                        // inserted; all others are skipped.
                        if(nodos2.New && !nodos2.Delete)
                            nodos.InsertarDatos(nodos2.nombre, nodos2.numero, (int)id, nodos2.id_image);
                    }

                    /** INSERCION DE DATOS EN LA TABLA ZONAS **/
                    for(ZonasModel zonas2 : z) {
                        if(zonas2.New && !zonas2.Delete)
                            zonas.InsertarDatos(zonas2.nombre, zonas2.numero, (int)id);
                    }
                }else if(!p.New && p.Delete){
                    /** BORRADO DE DATOS EN LA TABLA PARTICIONES **/
                    particiones.BorrarDatos(p._id);
                    /** BORRADO DE DATOS EN LA TABLA ATAJOS **/
                    atajos.BorrarDatosFromParticionID(p._id);
                    /** BORRADO DE DATOS FROM NODOS **/
                    nodos.BorrarTodoRefPartition(p._id);
                    /** BORRADO DE DATOS FROM ZONAS **/
                    zonas.BorrarTodoRefPartition(p._id);
                }else if(!p.New && !p.Delete){
                    // A stored partition that is kept is updated in place, and each of its
                    // children is then deleted, updated or inserted under p._id according to its
                    // own flags.
                    particiones.ActualizarDatos(p.nombre, p.codigo, p.number, p._id);
                    List<NodosModel> n = p.nodos;
                    List<ZonasModel> z = p.zonas;
                    for(NodosModel nodos2 : n) {
                        // A child flagged both New and Delete matches none of these branches and
                        // is left out.
                        if(!nodos2.New && nodos2.Delete)
                            nodos.BorrarDatos(nodos2._id);
                        else if(!nodos2.New && !nodos2.Delete)
                            nodos.ActualizarDatos(nodos2.nombre, nodos2.numero, nodos2.id_image, nodos2._id);
                        else if(nodos2.New && !nodos2.Delete)
                            nodos.InsertarDatos(nodos2.nombre, nodos2.numero, p._id, nodos2.id_image);
                    }
                    for(ZonasModel zonas2 : z) {
                        if(!zonas2.New && zonas2.Delete)
                            zonas.BorrarDatos(zonas2._id);
                        else if(!zonas2.New && !zonas2.Delete)
                            zonas.ActualizarDatos(zonas2.nombre, zonas2.numero, zonas2._id);
                        else if(zonas2.New && !zonas2.Delete)
                            zonas.InsertarDatos(zonas2.nombre, zonas2.numero, p._id);
                    }
                }
            }
        }else {
            // With no partitions, the property still gets one default partition with a null name
            // and code and the number "1".
            particiones.InsertarDatos(null, null, "1", Propiedad_id);
        }
    }

    private void name_button_OnClick(){
        name_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 tells onActivityResult to read a contact's display name.
                startActivityForResult(intent, 1);
                MainActivity.autorizacion = true;
            }
        });
    }

    private void cell_button_OnClick(){
        cell_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);//Set MIME type to "vnd.android.cursor.item/phone_v2" to fetch numbers
                // Request code 2 is read back in onActivityResult as a phone number.
                startActivityForResult(intent, 2);//Initiate an activity to get the contacts
                MainActivity.autorizacion = true;
            }
        });
    }

    //This method handles the result when the user selects a contact or a phone number
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Check the request code and result code
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Picked values are only kept in fields here. onResume, which runs after this, copies
            // them into the EditTexts.
            Uri contactData = data.getData();//Getting contact data from intent
            Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
            // Only the first row is read; if the cursor is empty, contact keeps its earlier value.
            if (c.moveToFirst()) {
                String nameContact = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                contact = nameContact;
            }
            c.close();
        }

        // A cancelled pick fails the RESULT_OK check and leaves cellphonenumber unchanged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
            // getColumnIndexOrThrow throws if the returned row has no number column.
            if (c.moveToFirst())
                cellphonenumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
            c.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a name or number has been picked, every later resume writes it into the field
        // again, replacing any text typed since.
        if(contact!="")
            Nombre.setText(contact);
        if(cellphonenumber!="")
            Celular.setText(cellphonenumber);
    }

    private void refreshListaPropiedadesFragment(){
        // When flag is true the form runs inside NuevaPropiedad, whose position is empty while the
        // form shows, so the back press finishes that activity. Otherwise the property and
        // shortcut lists are rebuilt, AjustesFragment replaces the form, and the bar's static
        // labels and image are reset.
        if(NuevaPropiedad.flag){
            getActivity().onBackPressed();
            MainActivity.flagAjus = "";
        }else {
            FragmentManager f = getFragmentManager();
            AtajosFragment atajos = new AtajosFragment();
            PropiedadesFragment propiedades = new PropiedadesFragment();
            f.beginTransaction().replace(R.id.fragmentPropiedades, propiedades).commit();
            f.beginTransaction().replace(R.id.fragmentAtajos, atajos).commit();
            AjustesFragment j = new AjustesFragment();
            f.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).replace(R.id.fragmentAjustes, j).commit();
            MainActivity.flagAjus = "";
            BarFragment.img2 = 0;
            BarFragment.imgdynamic = null;
            BarFragment.txtnombreParticion = "";
            BarFragment.txtnombrePropiedad = "";
            BarFragment.txtnombrecomando = "";
        }
    }

    private void OnFocusEditTextCell(){
        Celular.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing an empty field pre-fills "+". Losing focus with only "+" clears the
                // field again, so the save check, which trims the text and tests for empty, still
                // reports a missing number.
                if (hasFocus) {
                    if(Celular.getText().toString().matches("")){
                        Celular.setText("+");
                    }
                }else{
                    if(Celular.getText().toString().equals("+")){
                        Celular.setText("");
                    }
                }
            }
        });
    }
}

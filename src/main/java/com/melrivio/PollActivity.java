/*
 * Shows a contact form for email, full name, locality and province, and checks that each field is
 * filled and the email is well formed. It then saves the record both to the Firebase node held in
 * condition and to the local Poll store. A new record is keyed by the SHA-1 hex string from
 * GenerateRandom. When the launching intent carries an "Update" extra, FillData loads the stored
 * record and its key into the form and ran, and submitting overwrites that key. Back navigation is
 * held until the record is saved or the screen is in update mode.
 */
package com.melrivio;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PelroDex.Poll;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PollActivity extends AppCompatActivity {


    TextView title,body;
    EditText email,nombre_apellido,localidad,provincia;
    Button actualizar;

    /**
     * Both references are resolved when the activity instance is constructed, before onCreate
     * runs.
     */
    private DatabaseReference refRoot = FirebaseDatabase.getInstance().getReference();
    private DatabaseReference condition = refRoot.child("X-28 Casas");
    /**
     * Gates onBackPressed: false on a first run, so the form cannot be left with back until it is
     * saved.
     */
    private boolean _return = false;
    /**
     * Holds the extra's value; an empty string means a new record and "true" means an update.
     */
    String Update = "";
    /**
     * Key of the stored record, set by FillData and used as both the Firebase child and the local
     * key when updating.
     */
    String ran = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll);

        //Ocultar barra de titulo
        ActionBar barra = getSupportActionBar();
        if (barra!=null){
            barra.hide();
        }

        title = (TextView)findViewById(R.id.title);
        body = (TextView)findViewById(R.id.datos_body);
        email = (EditText)findViewById(R.id.email);
        nombre_apellido = (EditText)findViewById(R.id.nombre_apellido) ;
        localidad = (EditText)findViewById(R.id.localidad);
        provincia = (EditText)findViewById(R.id.provincia);
        actualizar = (Button) findViewById(R.id.enviar);

        if (getIntent().getExtras() == null) {
        } else {
            // Update mode fills the fields from the local store and relabels the button and
            // headings.
            if (getIntent().getExtras().containsKey("Update")) {
                Update = getIntent().getExtras().getString("Update");
                _return = true;
                FillData();
                actualizar.setText("Actualizar");
                title.setText("Mis Datos");
                body.setText("Mantenga sus datos actualizados");
            }
        }
    }


    @Override
     public void onBackPressed(){
        // Back is ignored while _return is false; otherwise the activity closes with a slide-down
        // exit animation.
        if(_return){
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide_out_down);
        }
    }


    public void Enviar_OnCLick(View view) {
        String emailValue = email.getText().toString().trim();
        String NombreApellidoValue = nombre_apellido.getText().toString().trim();
        String localidadValue = localidad.getText().toString().trim();
        String provinciaValue = provincia.getText().toString().trim();


        // Checks run in order and stop at the first failure, so each tap marks at most one field
        // with an error.
        if (emailValue.matches("")){
            email.setError("Requerido");
        }else if (NombreApellidoValue.matches("")){
            nombre_apellido.setError("Requerido");
        }else if (localidadValue.matches("")){
            localidad.setError("Requerido");
        }else if (provinciaValue.matches("")){
            provincia.setError("Requerido");
        }else if(!isValidEmal(emailValue)){
            email.setError("El email no es válido");
        }
        else if (Update.matches("")){
            // This local ran shadows the field; an empty result means hashing failed, so nothing
            // is written and an error toast shows.
            String ran = GenerateRandom();
            if (!ran.matches("")) {
                DatabaseReference conditionRef = condition.child(ran);
                conditionRef.child("Email").setValue(emailValue);
                conditionRef.child("Nombre y Apellido").setValue(NombreApellidoValue);
                conditionRef.child("Localidad").setValue(localidadValue);
                conditionRef.child("Provincia").setValue(provinciaValue);

                Poll poll = new Poll(this);
                poll.InsertValue(ran, emailValue, NombreApellidoValue, localidadValue, provinciaValue);
                // _return is set before onBackPressed so that the call actually closes the
                // activity.
                _return = true;
                onBackPressed();
                Toast.makeText(this,"Guardado",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this,"Error, intentelo nuevamente",Toast.LENGTH_SHORT).show();
            }
        }else if (Update.equals("true")){

            // Overwrites the record under the key FillData loaded, first in Firebase and then in
            // the local store.
            DatabaseReference conditionRef = condition.child(this.ran.toString());
            conditionRef.child("Email").setValue(emailValue);
            conditionRef.child("Nombre y Apellido").setValue(NombreApellidoValue);
            conditionRef.child("Localidad").setValue(localidadValue);
            conditionRef.child("Provincia").setValue(provinciaValue);

            Poll poll = new Poll(this);
            poll.UpdateData(this.ran, emailValue, NombreApellidoValue, localidadValue, provinciaValue);
            onBackPressed();
            Toast.makeText(this,"Actualizado",Toast.LENGTH_SHORT).show();

        }

    }


    public static boolean isValidEmal(String email){
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";

        java.util.regex.Pattern p =  java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();

    }

    /**
     * The key is the SHA-1 hex of a random 64-bit number, always 40 characters unless an
     * exception leaves it empty.
     */
    private String GenerateRandom(){
        Random random = new Random();
        String value = "";
        Long num = random.nextLong();
        try {
            value = makeSHA1Hash(num.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException u) {
            u.printStackTrace();
        }
        return value;
    }

    public String makeSHA1Hash(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Hex-encodes the SHA-1 digest of the input's UTF-8 bytes, lowercase.
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.reset();
        byte[] buffer = input.getBytes("UTF-8");
        md.update(buffer);
        byte[] digest = md.digest();
        String hexStr = "";
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping a
            // leading zero: byte 0x0a gives 266, "10a", then "0a", so the 20 digest bytes give 40
            // characters.
            hexStr +=  Integer.toString( ( digest[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return hexStr;
    }



    /**
     * Loads the local record into the form; if the cursor holds several rows, the last row's
     * values are the ones left.
     */
    private void FillData(){
        Poll poll = new Poll(this);
        Cursor cursor = poll.GetData();
        if (cursor.moveToFirst()){
            do {
                ran = cursor.getString(0);
                email.setText(cursor.getString(1));
                nombre_apellido.setText(cursor.getString(2));
                localidad.setText(cursor.getString(3));
                provincia.setText(cursor.getString(4));
            }while (cursor.moveToNext());
        }
        cursor.close();
    }
}

/*
 * Drives the property form, its partitions editor with node and zone dialogs, sync SMS and
 * property deletion. It then checks what the Propiedades, Particiones, Nodos, Zonas and Atajos
 * tables hold. NuevaPropiedad and MainActivity's Ajustes tab both host the form in a container
 * with id fragmentAjustes, so one set of helpers serves both activities. Dialog fields are filled
 * and confirmed through fill(), and list rows are reached by index and label. rows() and firstId()
 * turn cursors into compact strings and ids, and PartitionRulesTest reuses them. storedProperty
 * seeds the data that the edit and delete tests open.
 */
package com.melrivio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.PelroDex.Atajos;
import com.PelroDex.Nodos;
import com.PelroDex.Particiones;
import com.PelroDex.Propiedades;
import com.PelroDex.Zonas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The property form, its partitions editor, editing and deleting in Ajustes, and NuevaPropiedad's back. */
public class PropertyTest extends AppTest {

    /**
     * The one permission the node-sync test expects to see requested.
     */
    static final String SMS = "android.permission.SEND_SMS";
    /**
     * T is the dialogs' first text field; it takes the partition name, and in node and zone
     * dialogs first the number, then the name.
     */
    static final int T = R.id.partition_title, OK = R.id.accept_button;

    /**
     * Reads from the cursor's current position with moveToNext, so a fresh cursor yields every
     * row. It joins the chosen columns with commas and the rows with semicolons, then closes the
     * cursor. A null column appears as "null" and an empty cursor gives "", so
     * "Casa,+549341,1234,5678" is one row of four columns.
     */
    static String rows(Cursor c, int... cols) {
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            if (s.length() > 0) s.append(';');
            for (int i = 0; i < cols.length; i++) s.append(i > 0 ? "," : "").append(c.getString(cols[i]));
        }
        c.close();
        return s.toString();
    }

    /**
     * Column 0 of the first row; the cursor is left open.
     */
    static int firstId(Cursor c) {
        c.moveToFirst();
        return c.getInt(0);
    }

    private static View aj(Activity a) {
        return a.findViewById(R.id.fragmentAjustes);
    }

    private static Fragment shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragmentAjustes);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) aj(a).findViewById(id)).setText(s);
    }

    /**
     * Works on the newest dialog. Arguments come in pairs of field id and text; fill(OK) with none
     * just presses the button. The dialog is returned so a test can read field errors when it
     * stays open after a refused input.
     */
    private static Dialog fill(int button, Object... f) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < f.length; i += 2) ((EditText) d.findViewById((Integer) f[i])).setText((String) f[i + 1]);
        click(d.findViewById(button));
        return d;
    }

    private static String err(Dialog d, int id) {
        return String.valueOf(((EditText) d.findViewById(id)).getError());
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void alert(int which) {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    /**
     * Child i of the partitions list; the label may be a Button itself or a text inside a
     * clickable parent.
     */
    private static void rowClick(Activity a, int i, String label) {
        View v = withText(((ViewGroup) aj(a).findViewById(R.id.list)).getChildAt(i), label);
        click(v instanceof Button ? v : (View) v.getParent());
    }

    /**
     * The "Agregar" button opens a dialog for the number; OK on it opens a second dialog for the
     * name, which is confirmed with the given button, either OK or sync.
     */
    private static void add(Activity a, int i, String what, String nr, String name, int button) {
        rowClick(a, i, "Agregar " + what);
        fill(OK, T, nr);
        fill(button, T, name);
    }

    /**
     * A long press opens a confirmation; its positive button does the delete.
     */
    private static void longPress(Activity a, String text) {
        ((View) withText(aj(a), text).getParent()).performLongClick();
        alert(BUTTON_POSITIVE);
    }

    /**
     * Clicks an image cell by position with no view; cell 10 leads to the gallery choice instead
     * of a built-in image.
     */
    private static void pick(Activity a, int cell) {
        ((GridView) aj(a).findViewById(R.id.gridviewprop)).performItemClick(null, cell, 0);
        idle();
    }

    private static void back(Activity a) {
        a.onBackPressed();
        idle();
    }

    private static NuevaPropiedad form() {
        return formController().get();
    }

    private static ActivityController<NuevaPropiedad> formController() {
        return Robolectric.buildActivity(NuevaPropiedad.class).setup().visible();
    }

    /**
     * Sets every required field, image cell 0 included, so a save goes through.
     */
    private static void fillForm(Activity a) {
        click(a, R.id.choose_item_image);
        pick(a, 0);
        type(a, R.id.nombre_edit, "Casa");
        type(a, R.id.cellphone_edit, "+549341");
        type(a, R.id.itemcode_edit, "1234");
        type(a, R.id.personal_code_edit, "5678");
    }

    /**
     * Returns the property id, its main partition id and a second partition id; the main partition
     * holds nodes 5 and 6, the second holds zone 3.
     */
    private int[] storedProperty() {
        int id = addProperty("Casa", "+549341", "1234", "5678");
        int main = firstId(new Particiones(app).TraerDatos(id));
        int second = (int) new Particiones(app).InsertarDatos("Alta", "22", "2", id);
        new Nodos(app).InsertarDatos("Luz", 5, main, 0);
        new Nodos(app).InsertarDatos("Riego", 6, main, 0);
        new Zonas(app).InsertarDatos("Puerta", 3, second);
        return new int[]{id, main, second};
    }

    /**
     * Tapping the property's row in Ajustes opens the form there, filled from the stored row.
     */
    private MainActivity openInAjustes() {
        MainActivity main = startMain();
        tab(main, "Ajustes");
        click((View) withText(aj(main), "Casa").getParent());
        return main;
    }

    @Test // The start screen's button opens NuevaPropiedad; save stores the property and one default partition.
    public void newPropertyFromStartScreenIsStoredWithOneDefaultPartition() {
        MainActivity main = startMain();
        click(main, R.id.agregar_propiedad);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(NuevaPropiedad.class.getName(), i.getComponent().getClassName());
        NuevaPropiedad np = Robolectric.buildActivity(NuevaPropiedad.class, i).setup().visible().get();
        fillForm(np);
        click(np, R.id.save_button);
        assertTrue(np.isFinishing());
        // Column 2 is the image blob, checked separately as non-empty, since rows() would read it
        // as text.
        assertEquals("Casa,+549341,1234,5678", rows(new Propiedades(app).TraerDatos(), 1, 3, 4, 5));
        Cursor c = new Propiedades(app).TraerDatos();
        c.moveToFirst();
        assertTrue(c.getBlob(2).length > 0);
        // A property saved from the form gets one default partition with null name and code and
        // number 1.
        assertEquals("null,null,1", rows(new Particiones(app).TraerDatos(c.getInt(0)), 1, 3, 4));
    }

    @Test // Missing fields are listed in one message; cell 10 takes the image from the gallery.
    public void formListsMissingFieldsAndTakesAGalleryImage() throws Exception {
        NuevaPropiedad np = form();
        click(np, R.id.save_button);
        // Every missing field adds one line to a single alert, in form order, each line ending in
        // a newline.
        assertEquals("Debe ingresar una imagen para la residencia\nDebe ingresar un nombre para la residencia\n"
                + "Debe ingresar el número de celular de la alarma\nDebe ingresar la clave maestra\nDebe ingresar la clave personal\n",
                alertMessage());
        click(np, R.id.choose_item_image);
        pick(np, 10);
        // Cell 10 offers a choice; its negative button starts an ACTION_PICK for a result.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEGATIVE));
        Intent pickIntent = shadowOf(np).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        Uri uri = Uri.parse("content://media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 by 40 PNG is registered as the content at the returned URI, so the form can decode
        // it as the image.
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, png);
        shadowOf(np.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(np).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        type(np, R.id.nombre_edit, "Casa");
        type(np, R.id.personal_code_edit, "5678");
        click(np, R.id.save_button);
        // Image, name and personal code are set now, so only the two missing fields remain.
        assertEquals("Debe ingresar el número de celular de la alarma\nDebe ingresar la clave maestra\n", alertMessage());
    }

    @Test // A contact picked for the name and one picked for the phone show in the form on return.
    public void pickedContactNameAndPhoneShowInTheForm() {
        // The controller is kept so the form can go through the pause, stop and restart of leaving
        // for a picker and coming back.
        ActivityController<NuevaPropiedad> c = formController();
        NuevaPropiedad np = c.get();
        Uri uri = Uri.parse("content://com.android.contacts/data/1");
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Arrays.asList(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        contact.setResults(new Object[][]{{"Casa Sur", "+549111"}});
        // One cursor answers both lookups: its name column fills the name and its number column
        // fills the phone.
        shadowOf(np.getContentResolver()).setCursor(uri, contact);
        for (int button : new int[]{R.id.name_button, R.id.cellphone_button}) {
            click(np, button);
            Intent pick = shadowOf(np).getNextStartedActivityForResult().intent;
            // Delivering the result between restart and resume follows the order an activity sees
            // on return from a picker.
            c.pause().stop().restart();
            shadowOf(np).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
            c.resume();
        }
        assertNotNull(withText(aj(np), "Casa Sur"));
        assertNotNull(withText(aj(np), "+549111"));
    }

    @Test // The editor adds a partition, a node with its icon and a zone, lists them, and the save stores them.
    public void partitionsEditorAddsPartitionNodeAndZoneStoredOnSave() {
        NuevaPropiedad np = form();
        fillForm(np);
        // The partitions list opens with the default partition at row 0, and the new partition
        // Alta is added as row 1.
        click(np, R.id.partition_info);
        click(np, R.id.partition_button);
        fill(OK, T, "Alta", R.id.partition_number, "2", R.id.partition_code, "22");
        add(np, 1, "nodo", "5", "Luz", OK);
        // Confirming the node's alert opens the icon grid; cell 3 is stored as the icon asserted
        // below.
        alert(BUTTON_POSITIVE);
        pick(np, 3);
        add(np, 1, "zona", "3", "Puerta", OK);
        rowClick(np, 1, "Nodos");
        assertNotNull(withText(aj(np), "5 - Luz"));
        back(np);
        assertTrue(shown(np) instanceof ParticionesFragment);
        back(np);
        click(np, R.id.save_button);
        int id = firstId(new Propiedades(app).TraerDatos());
        // Unlike the addProperty default row, the form saves its default partition named
        // "Particion 1" with null code and number; Alta keeps code 22 and number 2.
        assertEquals("Particion 1,null,null;Alta,22,2", rows(new Particiones(app).TraerDatos(id), 1, 3, 4));
        Cursor p = new Particiones(app).TraerDatos(id);
        // The last partition row is Alta, which owns the node and zone.
        p.moveToLast();
        assertEquals("5,Luz," + R.drawable.cocina, rows(new Nodos(app).TraerDatos(p.getInt(0)), 1, 2, 3));
        assertEquals("3,Puerta", rows(new Zonas(app).TraerDatos(p.getInt(0)), 1, 2));
    }

    @Test // A tap in Ajustes opens the form filled; save updates property and partitions.
    public void editPropertyFromAjustesUpdatesPropertyAndPartitions() {
        int[] ids = storedProperty();
        MainActivity main = openInAjustes();
        for (String field : new String[]{"Casa", "+549341", "1234", "5678"}) assertTrue(withText(aj(main), field) instanceof EditText);
        type(main, R.id.nombre_edit, "Casa 2");
        click(main, R.id.partition_info);
        // Renames the default partition, then deletes row 1, which takes its zone with it on save
        // while the main partition's nodes stay.
        rowClick(main, 0, "Editar");
        fill(OK, T, "Planta baja");
        rowClick(main, 1, "Eliminar");
        alert(BUTTON_POSITIVE);
        back(main);
        click(main, R.id.save_button);
        assertEquals("Casa 2,+549341", rows(new Propiedades(app).TraerDatos(), 1, 3));
        assertEquals("Planta baja,null,1", rows(new Particiones(app).TraerDatos(ids[0]), 1, 3, 4));
        assertEquals("5,Luz;6,Riego", rows(new Nodos(app).TraerDatos(ids[1]), 1, 2));
        assertEquals("", rows(new Zonas(app).TraerDatos(), 1));
        assertNotNull(withText(aj(main), "Casa 2"));
    }

    @Test // The nodes and zones lists of a partition delete one by long press; the save removes them.
    public void nodesAndZonesListsDeleteByLongPress() {
        int[] ids = storedProperty();
        MainActivity main = openInAjustes();
        click(main, R.id.partition_info);
        rowClick(main, 0, "Nodos");
        // A long press removes the row from the list at once, but the tables change only when the
        // form is saved.
        longPress(main, "5 - Luz");
        assertNull(withText(aj(main), "5 - Luz"));
        assertNotNull(withText(aj(main), "6 - Riego"));
        back(main);
        rowClick(main, 1, "Zonas");
        longPress(main, "3 - Puerta");
        assertNull(withText(aj(main), "3 - Puerta"));
        back(main);
        back(main);
        click(main, R.id.save_button);
        assertEquals("6,Riego", rows(new Nodos(app).TraerDatos(ids[1]), 1, 2));
        assertEquals("", rows(new Zonas(app).TraerDatos(ids[2]), 1));
    }

    @Test // A long press in Ajustes, "Eliminar": the property, its partitions, nodes, zones and shortcuts go; tabs refresh.
    public void deletePropertyByLongPressRemovesAllItsRows() {
        int[] ids = storedProperty();
        // A shortcut on the main partition, which the property delete must remove too.
        new Atajos(app).InsertarDatos(ids[0], ids[1], "Activar", "1234 act", null, 0);
        MainActivity main = startMain();
        tab(main, "Ajustes");
        longPress(main, "Casa");
        assertFalse(new Propiedades(app).exist_property());
        assertEquals(0, new Particiones(app).Cant_partition(ids[0]));
        assertEquals("", rows(new Nodos(app).TraerDatos(), 1) + rows(new Zonas(app).TraerDatos(), 1) + rows(new Atajos(app).TraerDatos(), 1));
        assertNull(withText(aj(main), "Casa"));
        // The properties tab falls back to PropiedadInicioFragment once no property is left.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentPropiedades) instanceof PropiedadInicioFragment);
    }

    @Test // Back in NuevaPropiedad returns from the image grid and the partition list to the form, then leaves.
    public void backInNuevaPropiedadReturnsToTheForm() {
        NuevaPropiedad np = form();
        click(np, R.id.choose_item_image);
        // Back from the image grid and from the partition list lands on the form; a back on the
        // form closes the activity.
        back(np);
        assertTrue(shown(np) instanceof NuevaPropiedadFragment);
        click(np, R.id.partition_info);
        back(np);
        assertTrue(shown(np) instanceof NuevaPropiedadFragment);
        back(np);
        assertTrue(np.isFinishing());
    }

    @Test // Slip 6.2: "aceptar y sincronizar" in Ajustes without the permission sends the nnodo SMS once it is granted.
    public void nodeSyncInAjustesSendsOnceSmsPermissionIsGranted() {
        // No SMS grant here; rlt_agregar_propiedad opens an empty form inside Ajustes, where only
        // phone and code are filled.
        MainActivity main = startMain();
        tab(main, "Ajustes");
        click(main, R.id.rlt_agregar_propiedad);
        type(main, R.id.cellphone_edit, "+549341");
        type(main, R.id.itemcode_edit, "1234");
        click(main, R.id.partition_info);
        // Row 0 is the default partition, number 1, so the node command carries "1" after the code
        // 1234.
        add(main, 0, "nodo", "7", "Patio", R.id.accept_sinc_button);
        assertNull(lastSms());
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{SMS}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Granting the one requested permission sends the held nnodo command to the form's phone.
        main.onRequestPermissionsResult(1, new String[]{SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("1234 1 nnodo 7 Patio", lastSms().getText());
        assertEquals("+549341", lastSms().getDestinationAddress());
    }

    @Test // Zone and node sync send the partition number shown; without the property's code and phone it is refused and the zone dropped.
    public void zoneAndNodeSyncSendThePartitionNumberAndNeedThePropertyData() {
        grantSms();
        NuevaPropiedad np = form();
        click(np, R.id.partition_info);
        rowClick(np, 0, "Agregar nodo");
        fill(OK, T, "4");
        // Sync is disabled while the form lacks the property's phone and code; the dialog is then
        // cancelled.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.accept_sinc_button).isEnabled());
        fill(R.id.cancel_button);
        // A zone sync without the property data is refused with this alert.
        add(np, 0, "zona", "3", "Puerta", R.id.accept_sinc_button);
        assertEquals("Para sincronizar la información, es necesario que estén cargados todos los datos de la propiedad (Ajustes)",
                alertMessage());
        // Tapping Zonas of row 0 leaves ParticionesFragment shown; the test takes this as the zone
        // having been dropped.
        rowClick(np, 0, "Zonas");
        assertTrue(shown(np) instanceof ParticionesFragment);
        back(np);
        // With the phone but still no code, node sync stays disabled.
        type(np, R.id.cellphone_edit, "+549341");
        click(np, R.id.partition_info);
        rowClick(np, 0, "Agregar nodo");
        fill(OK, T, "4");
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.accept_sinc_button).isEnabled());
        fill(R.id.cancel_button);
        back(np);
        type(np, R.id.itemcode_edit, "1234");
        click(np, R.id.partition_info);
        // With phone and code set, a zone on partition 1 goes out as "1234 1 nzona 4 Puerta".
        add(np, 0, "zona", "4", "Puerta", R.id.accept_sinc_button);
        assertEquals("1234 1 nzona 4 Puerta", lastSms().getText());
        assertEquals("+549341", lastSms().getDestinationAddress());
        click(np, R.id.partition_button);
        fill(OK, T, "Quincho", R.id.partition_number, "3", R.id.partition_code, "33");
        // Row 1 is Quincho, so its node and zone commands carry its number 3, not its code 33.
        add(np, 1, "nodo", "12", "Porton", R.id.accept_sinc_button);
        assertEquals("1234 3 nnodo 12 Porton", lastSms().getText());
        add(np, 1, "zona", "5", "Garage", R.id.accept_sinc_button);
        assertEquals("1234 3 nzona 5 Garage", lastSms().getText());
    }

    @Test // Turning the device with a partition dialog open keeps the app running.
    public void partitionDialogsSurviveARotation() {
        ActivityController<NuevaPropiedad> c = formController();
        click(c.get(), R.id.partition_info);
        click(c.get(), R.id.partition_button);
        // Recreating with the new partition dialog open must keep the app running; the test then
        // reopens the list to go on.
        c.recreate();
        idle();
        click(c.get(), R.id.partition_info);
        click(c.get(), R.id.partition_button);
        fill(OK, T, "Alta", R.id.partition_number, "2", R.id.partition_code, "22");
        rowClick(c.get(), 0, "Editar");
        // A second recreation, this time with the edit dialog open, must bring the activity back
        // on the form fragment.
        c.recreate();
        idle();
        assertTrue(shown(c.get()) instanceof NuevaPropiedadFragment);
    }

    @Test // The partition, node and zone dialogs refuse empty fields, numbers out of range, partition 1 and a taken number.
    public void partitionNodeAndZoneDialogsRefuseBadInput() {
        NuevaPropiedad np = form();
        click(np, R.id.partition_info);
        click(np, R.id.partition_button);
        // The same dialog stays open after each refusal, so one reference reads every error. The
        // checks run one per click: name, number, code, the reserved partition 1, then a number
        // already taken.
        Dialog d = fill(OK);
        assertEquals("El nombre no puede estar vacío", err(d, T));
        fill(OK, T, "Alta");
        assertEquals("El número no puede estar vacío", err(d, R.id.partition_number));
        fill(OK, R.id.partition_number, "1");
        assertEquals("El código no puede estar vacío", err(d, R.id.partition_code));
        fill(OK, R.id.partition_code, "22");
        assertEquals("El número de partición 1 esta reservado para la partición principal", err(d, R.id.partition_number));
        fill(OK, R.id.partition_number, "2");
        click(np, R.id.partition_button);
        d = fill(OK, T, "B", R.id.partition_number, "2", R.id.partition_code, "3");
        assertEquals("El número de partición ya existe", err(d, R.id.partition_number));
        fill(R.id.cancel_button);
        // Each entry holds the dialog kind, a value one over the limit, its error and the largest
        // value accepted: 127 for nodes, 32 for zones.
        for (String[] c : new String[][]{{"nodo", "128", "El número no puede ser mayor a 127", "127"}, {"zona", "33", "El número no puede ser mayor a 32", "32"}}) {
            rowClick(np, 0, "Agregar " + c[0]);
            d = fill(OK);
            assertEquals("Ingrese el número de " + c[0], err(d, T));
            fill(OK, T, c[1]);
            assertEquals(c[2], err(d, T));
            // Eleven digits give the same range error as 128 or 33.
            fill(OK, T, "99999999999");
            assertEquals(c[2], err(d, T));
            fill(OK, T, c[3]);
            // After the largest number is accepted, the name dialog opens, and an empty name is
            // refused there.
            d = fill(OK);
            assertEquals("El nombre no puede estar vacío", err(d, T));
            fill(R.id.cancel_button);
        }
    }
}

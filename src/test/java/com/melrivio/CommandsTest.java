/*
 * Drives MainActivity's properties pane with Robolectric as a user would: it taps grid cells and
 * rows by their visible text, ticks checkboxes and presses "Enviar". It then checks the SMS text
 * each screen builds, the title bar, and the toasts and dialogs that answer sent-status and
 * incoming-message broadcasts. Each test seeds rows first, then sets main, because every helper
 * looks views up in that activity. The sent list gets one entry per send() call, in call order, so
 * one assertion can compare a whole command sequence. incoming() fakes a received message by
 * building its raw PDU bytes.
 */
package com.melrivio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Model.PropiedadSeleccionada;
import com.PelroDex.Nodos;
import com.PelroDex.Particiones;
import com.PelroDex.Zonas;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a property, alarm and home-automation commands by SMS, replies. */
public class CommandsTest extends AppTest {

    /**
     * Set by each test through startMain() only after the database rows are seeded, so the first
     * screen already lists them.
     */
    private MainActivity main;
    /**
     * Holds one entry per send() call, in order; an entry is null when that click produced no SMS.
     */
    private final List<String> sent = new ArrayList<>();

    /**
     * Root for the text lookups in tap, tick and send, so they match only views inside the
     * properties pane and never the bar or another tab.
     */
    private View screen() {
        return main.findViewById(R.id.fragmentPropiedades);
    }

    /**
     * Fragment now hosted in the properties container; tests check its class to learn which screen
     * a tap opened.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentPropiedades);
    }

    /**
     * Reads a TextView of the bar fragment by id, such as the title or the command label.
     */
    private String bar(int id) {
        return ((TextView) main.findViewById(R.id.fragmentBarra).findViewById(id)).getText().toString();
    }

    /**
     * The matched view is a label. When its parent is an AdapterView it is a grid cell and gets
     * performItemClick at its own position; otherwise its parent row gets the click. The
     * assertNotNull message names the text the screen lacked.
     */
    private void tap(String text) {
        View v = withText(screen(), text);
        assertNotNull(text, v);
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) v.getParent();
            grid.performItemClick(v, grid.getPositionForView(v), 0);
            // Runs the fragment transaction the item click queued, so the next lookup sees the new
            // screen.
            idle();
        } else click((View) v.getParent());
    }

    private void tick(String text) {
        View v = withText(screen(), text);
        // A matched CheckBox is clicked directly; otherwise the label sits in a row whose third
        // child (index 2) is taken as the row's checkbox.
        click(v instanceof android.widget.CheckBox ? v : ((ViewGroup) v.getParent()).getChildAt(2));
    }

    private void send() {
        // Clearing the last sent message first makes lastSms() reflect only this click, so a
        // refused or held send records null instead of the previous text.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        click(withText(screen(), "Enviar"));
        sent.add(lastSms() == null ? null : lastSms().getText());
    }

    private void back(int times) {
        // All back presses run before one idle(), which pops that many screens off the back stack.
        for (int i = 0; i < times; i++) main.onBackPressed();
        idle();
    }

    private void node(int partition, int number, String name) {
        // Every node added here gets the luminaria icon; only partition, number and name vary.
        new Nodos(app).InsertarDatos(name, number, partition, R.drawable.luminaria);
    }

    /**
     * Reads column 0 of the first partition row stored for the property; the tests treat it as the
     * property's main partition.
     */
    private int partitionOf(int property) {
        android.database.Cursor c = new Particiones(app).TraerDatos(property);
        c.moveToFirst();
        return c.getInt(0);
    }

    // A property opens the grid (one partition) or its partition list; the bar shows property, partition, command.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void propertyTapOpensGridOrPartitionListAndTheBarFollows() {
        // Casa has only its default partition, so its tap goes straight to the command grid;
        // Cabaña Lago gets a second partition so that its tap shows the partition list instead.
        addProperty("Casa", "111", "1234", "9999");
        int lago = addProperty("Cabaña Lago", "222", "5678", "0000");
        new Particiones(app).InsertarDatos("Quincho", "4321", "2", lago);
        main = startMain();

        tap("Casa");
        assertTrue(shown() instanceof GridCommand);
        assertEquals("Casa", bar(R.id.bar_titulo));
        assertNotNull(((ImageView) main.findViewById(R.id.bar_imagen)).getDrawable());
        tap("Mensaje");
        assertTrue(shown() instanceof MensajeFragment);
        assertEquals("Mensaje", bar(R.id.bar_comando));

        // Leaves Mensaje, then the grid, and returns to the property list.
        back(2);
        tap("Cabaña Lago");
        assertTrue(shown() instanceof ListaParticionesFragment);
        assertEquals("Cabaña Lago", bar(R.id.bar_titulo));
        tap("1 - Partición principal");
        // Choosing a partition appends its name to the property in the title; back(1) then returns
        // to the partition list.
        assertEquals("Cabaña Lago - Partición principal", bar(R.id.bar_titulo));
        back(1);
        tap("2 - Quincho");
        assertTrue(shown() instanceof GridCommand);
        assertEquals("Cabaña Lago - Quincho", bar(R.id.bar_titulo));
        tap("Home Automation");
        assertTrue(shown() instanceof GridCommandNodos);
        assertEquals("Home Automation", bar(R.id.bar_comando));
        // The long combined title must wrap to two lines with the second one ellipsized; NATIVE
        // graphics mode lets the layout's line and ellipsis counts come from real text
        // measurement.
        TextView title = main.findViewById(R.id.bar_titulo);
        assertEquals(2, title.getLineCount());
        assertTrue(title.getLayout().getEllipsisCount(1) > 0);
    }

    // Alarm commands from GridCommand's screens reach the property's phone with the partition number.
    @Test
    public void alarmCommandsGoByScreensToThePropertyPhone() {
        // Granted before any send, so every command in this test goes out at once instead of
        // waiting for a permission result.
        grantSms();
        int quinta = addProperty("Quinta", "222", "5678", "0000");
        int garage = (int) new Particiones(app).InsertarDatos("Garage", "4321", "2", quinta);
        new Zonas(app).InsertarDatos("Puerta", 3, garage);
        new Zonas(app).InsertarDatos("Patio", 12, garage);
        main = startMain();
        tap("Quinta");
        tap("2 - Garage");

        tap("Activar/Desactivar");
        tick("Activar modo me voy");
        send();
        back(1);
        tap("Incluir/Excluir zonas");
        tap("Excluir zonas");
        tick("12 - Patio");
        send();
        // Two backs leave the zone checklist and the include/exclude submenu to return to the
        // grid.
        back(2);
        tap("Aviso de activación");
        tap("Celulares a avisar");
        tick("2");
        tick("5");
        send();
        back(2);
        tap("Mensaje");
        ((EditText) main.findViewById(R.id.edit_text)).setText("Hola");
        send();
        // Saving Quinta unchanged from Ajustes and then messaging from partition 1 gives the last
        // expected entry, which carries no partition number.
        tab(main, "Ajustes");
        click((View) withText(main.findViewById(R.id.fragmentAjustes), "Quinta").getParent());
        click(main, R.id.save_button);
        tab(main, "Propiedades");
        tap("Quinta");
        tap("1 - Partición principal");
        tap("Mensaje");
        ((EditText) main.findViewById(R.id.edit_text)).setText("Hola");
        send();

        // Worked example: each command opens with Quinta's code 5678 and, for Garage, the
        // partition number 2; activarmevoy ends with Garage's code 4321, excluir carries the
        // ticked zone 12, and mactivacion the ticked cells 2 and 5 in tick order.
        assertEquals(Arrays.asList("5678 2 activarmevoy 4321", "5678 2 excluir 12", "5678 2 mactivacion 2 5",
                "5678 2 mensaje Hola", "5678 mensaje Hola"), sent);
        // Every command goes to Quinta's phone; lastSms() here is the final message.
        assertEquals("222", lastSms().getDestinationAddress());
    }

    // Home-automation commands from GridCommandNodos's screens, with node lists, spinners and HourPicker.
    @Test
    public void homeAutomationCommandsGoByScreens() {
        grantSms();
        int casa = addProperty("Casa", "111", "1234", "9999");
        // Both nodes go on Casa's default partition, the one the Home Automation screens list.
        node(partitionOf(casa), 3, "Luz");
        node(partitionOf(casa), 12, "Riego");
        main = startMain();
        tap("Casa");
        tap("Home Automation");

        tap("Control Nodos");
        tap("Encender nodos");
        tick("3 - Luz");
        tick("12 - Riego");
        send();
        back(2);
        tap("Foto Timer");
        tap("Nodos a encender");
        tick("3 - Luz");
        send();
        back(2);
        tap("Temporizador");
        tap("Temporizador 2");
        tick("12 - Riego");
        ((Spinner) main.findViewById(R.id.minutos)).setSelection(30);
        send();
        back(2);
        tap("Timer");
        tap("Timer 3");
        tap("Encendido de nodos");
        pickHour("Hora de inicio", 20, 0);
        pickHour("Hora de fin", 6, 30);
        tick("3 - Luz");
        send();

        // Node numbers go out as two digits, so node 3 is sent as 03; the timer adds the start
        // 20:00 and end 06:30 as hour and minute pairs after the node.
        assertEquals(Arrays.asList("1234 encender 03 12", "1234 fototimer 02 03", "1234 temp2 12 01 30",
                "1234 timer3 03 20 00 06 30"), sent);
        // Messages from Casa go to its phone 111.
        assertEquals("111", lastSms().getDestinationAddress());
    }

    /**
     * Tapping the row shows a time picker dialog fragment; the loop keeps the last DialogFragment
     * in the manager's list as that picker, and updateTime followed by the positive button hands
     * the hour and minute back to the screen.
     */
    private void pickHour(String row, int hour, int minute) {
        tap(row);
        DialogFragment picker = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment) picker = (DialogFragment) f;
        TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
    }

    // A reply shows "Recibido de: <number>" with its text; a sent result shows a toast.
    @Test
    public void replyShowsItsSenderAndTextAndSendResultsShowToasts() {
        grantSms();
        addProperty("Casa", "111", "1234", "9999");
        main = startMain();
        tap("Casa");
        tap("Mensaje");
        send();

        // The ordered broadcast's initial result code plays the part of the sent-status result,
        // here success.
        app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals("SMS enviado", ShadowToast.getTextOfLatestToast());
        // A second success toast would repeat the same text, so the test counts toasts and expects
        // exactly one more.
        int toasts = ShadowToast.shownToastCount();
        send();
        app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // A broadcast of a received message opens a dialog titled with the sender, with a leading
        // "+", and showing the message body.
        app.sendOrderedBroadcast(incoming("5493411234567", "Armado OK"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Recibido de: +5493411234567", shadowOf(reply).getTitle().toString());
        assertEquals("Armado OK", shadowOf(reply).getMessage().toString());
    }

    /**
     * Builds the received-message PDU as hex, then converts each hex pair into a byte. The header
     * carries the sender's digit count as two hex digits (13 digits gives "0D"). Next come the
     * digits, swapped in pairs, then fixed fields, the text length, and the text packed at 7 bits
     * per character.
     */
    private static Intent incoming(String from, String text) {
        StringBuilder hex = new StringBuilder(String.format("0004%02X91", from.length()));
        // An odd digit count gets an F pad: "5493411234567" has 13 digits, becomes 14, and its
        // pairs go out swapped, so "54" is written "45" and the last "7F" is written "F7".
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
        hex.append("0000").append("52107141000000").append(String.format("%02X", text.length()));
        // (n*7+7)/8 rounds 7n bits up to whole bytes; "Armado OK" has 9 characters, 63 bits, so it
        // takes 8 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit 7i. Its low bits are shifted into byte bit/8, and the byte
            // cast drops whatever passes bit 7. When the offset is above 1, the seven bits cross a
            // byte edge, so the top bits go into the next byte. For i=1 (bit 7), only the
            // character's lowest bit lands in byte 0 and c>>1 fills byte 1.
            int bit = i * 7, c = text.charAt(i);
            packed[bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1) packed[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        for (byte b : packed) hex.append(String.format("%02X", b));
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});
    }

    // Rule: a generic send failure and a cancelled reply are toasted.
    @Test
    public void failedSendAndUndeliveredReplyAreToasted() {
        grantSms();
        addProperty("Casa", "111", "1234", "9999");
        main = startMain();
        tap("Casa");
        tap("Mensaje");
        ((EditText) main.findViewById(R.id.edit_text)).setText("Hola");
        send();

        // This result code in place of RESULT_OK makes the sent-status receiver toast its
        // generic-error text.
        app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
        idle();
        assertTrue(ShadowToast.showedToast("Error genérico"));
        // The same received-message broadcast, but with a cancelled result code, gives a "not
        // delivered" toast instead of the reply dialog.
        app.sendOrderedBroadcast(incoming("111", "x"), null, null, null, Activity.RESULT_CANCELED, null, null);
        idle();
        assertEquals("SMS no entregado", ShadowToast.getTextOfLatestToast());
    }

    // Rule: without SMS permission the command is kept, refused on denial, sent after the grant.
    @Test
    public void withoutPermissionTheCommandIsKeptAndSentAfterTheGrant() {
        // No grantSms here, so the send must ask for the permission and keep the command.
        addProperty("Casa", "111", "1234", "9999");
        main = startMain();
        tap("Casa");
        tap("Activar/Desactivar");
        tick("Desactivar");
        send();
        // Nothing was sent; the built command and its phone are held in MainActivity's static
        // fields, with a permission request made under code 1.
        assertNull(sent.get(0));
        assertEquals("1234 desactivar 9999", MainActivity.Comando);
        assertEquals("111", MainActivity.Numero);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);

        // Only the results array differs between the two calls below; one denied entry among two
        // is enough for a "Permiso Denegado" dialog and no SMS.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(1, new String[]{"a", "b"}, denied);
        assertNull(lastSms());
        assertEquals("Permiso Denegado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // After the grant, the same result callback sends the held command to the held phone.
        grantSms();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        main.onRequestPermissionsResult(1, new String[]{"a", "b"}, granted);
        assertEquals("1234 desactivar 9999", lastSms().getText());
        assertEquals("111", lastSms().getDestinationAddress());
    }

    // Rule: Control nodos refuses more than 16 checked nodes and sends 16.
    @Test
    public void atMostSixteenNodesGoInOneCommand() {
        grantSms();
        int casa = addProperty("Casa", "111", "1234", "9999");
        // Seventeen nodes, numbered 1 to 17, all on Casa's main partition.
        for (int n = 1; n <= 17; n++) node(partitionOf(casa), n, "N" + n);
        main = startMain();
        tap("Casa");
        tap("Home Automation");
        tap("Control Nodos");
        tap("Apagar nodos");
        for (int n = 1; n <= 17; n++) tick(n + " - N" + n);
        send();
        assertNull(lastSms());
        assertEquals("Se pueden seleccionar un máximo de 16 nodos",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Unticking node 17 leaves 16, which go out in ascending two-digit order.
        tick("17 - N17");
        send();
        assertEquals("1234 apagar 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15 16", lastSms().getText());
    }
}

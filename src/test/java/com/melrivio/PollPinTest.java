/*
 * Exercises the first-run poll activity, the PIN dialogs in Ajustes and the backup-code message,
 * mostly through the UI. Results are read back from the Poll, SecurityCode and BackUp tables. The
 * remote copy of the poll is read as files under the directory named by the firebase.stub.dir
 * system property, one file per record key and field. Dialog fragments are found by class in the
 * activity's fragment manager, and alert texts are read from the latest AlertDialog.
 */
package com.melrivio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.Dialog.PinDeleteDialog;
import com.Dialog.PinDialog2;
import com.Dialog.PinSetDialog;
import com.Dialog.pinDialog;
import com.PelroDex.BackUp;
import com.PelroDex.Poll;
import com.PelroDex.SecurityCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The poll, the PIN lock and "Mi código". */
public class PollPinTest extends AppTest {

    // First-run poll blocks back, saves to Poll and Firebase; "Mis datos" reopens it filled and updates.
    @Test
    public void pollSavesLocallyAndRemotelyAndMisDatosUpdatesIt() throws Exception {
        // With no poll row stored, the first MainActivity starts PollActivity; the started intent
        // is replayed to build that activity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, shadowOf(first).getNextStartedActivity()).setup().visible().get();
        // Back must not close the poll before it is filled.
        poll.onBackPressed();
        assertFalse(poll.isFinishing());
        fill(poll, "ana@mail.com", "Ana Paz", "Rosario", "Santa Fe");
        click(poll, R.id.enviar);
        assertTrue(poll.isFinishing());
        assertEquals("Guardado", ShadowToast.getTextOfLatestToast());
        Cursor c = new Poll(app).GetData();
        assertTrue(c.moveToFirst());
        // Column 0 holds the record key, which also names the remote folder read by remote().
        String key = c.getString(0);
        assertEquals("ana@mail.com|Ana Paz|Rosario|Santa Fe", c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
        assertEquals("Ana Paz", remote(key, "Nombre y Apellido"));
        assertEquals("Santa Fe", remote(key, "Provincia"));

        // A second MainActivity now finds the poll done; "Mis datos" starts PollActivity with an
        // intent that makes it open filled in and update.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        tab(main, "Ajustes");
        clickText(main, "Mis datos");
        Intent upd = shadowOf(main).getNextStartedActivity();
        PollActivity edit = Robolectric.buildActivity(PollActivity.class, upd).setup().visible().get();
        assertEquals("Ana Paz", ((EditText) edit.findViewById(R.id.nombre_apellido)).getText().toString());
        fill(edit, "ana@mail.com", "Ana Ruiz", "Rosario", "Santa Fe");
        click(edit, R.id.enviar);
        assertTrue(edit.isFinishing());
        assertEquals("Actualizado", ShadowToast.getTextOfLatestToast());
        c = new Poll(app).GetData();
        assertTrue(c.moveToFirst());
        assertEquals("Ana Ruiz", c.getString(2));
        // The update changes the one stored row rather than adding a second one.
        assertFalse(c.moveToNext());
        assertEquals("Ana Ruiz", remote(key, "Nombre y Apellido"));
    }

    // After an update from a version-1 database: the upgrade adds the poll table, so the poll saves.
    @Test
    public void pollSavesOnADatabaseUpgradedFromVersion1() {
        // Creates the database file at version 1, with only a partitions table, before any
        // activity opens it, so the app's own database helper must upgrade it before the poll can
        // save.
        File file = app.getDatabasePath("DATABASE_POLL");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE partitions (_id integer primary key autoincrement, name text, HOUSE_REF integer not null)");
        old.setVersion(1);
        old.close();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, shadowOf(first).getNextStartedActivity()).setup().visible().get();
        fill(poll, "ana@mail.com", "Ana Paz", "Rosario", "Santa Fe");
        click(poll, R.id.enviar);
        assertEquals(1, new Poll(app).Ifcomplete());
    }

    // Rule: only the first empty field gets "Requerido", then a bad email is refused; nothing is saved.
    @Test
    public void pollMarksFirstEmptyFieldThenBadEmailAndSavesNothing() {
        // Built with no intent, as on first run.
        PollActivity poll = Robolectric.buildActivity(PollActivity.class).setup().visible().get();
        String[] values = {"ana@mail", "Ana", "Rosario", "Santa Fe"};
        int[] ids = {R.id.email, R.id.nombre_apellido, R.id.localidad, R.id.provincia};
        // Each click marks only field i as required and leaves the later fields free of errors;
        // field i is then filled before the next click.
        for (int i = 0; i < ids.length; i++) {
            click(poll, R.id.enviar);
            assertEquals("Requerido", String.valueOf(((EditText) poll.findViewById(ids[i])).getError()));
            for (int j = i + 1; j < ids.length; j++) assertNull(((EditText) poll.findViewById(ids[j])).getError());
            ((EditText) poll.findViewById(ids[i])).setText(values[i]);
        }
        // All four fields are set now, but the email value is refused, so the poll stays open.
        click(poll, R.id.enviar);
        assertEquals("El email no es válido", String.valueOf(((EditText) poll.findViewById(R.id.email)).getError()));
        assertFalse(poll.isFinishing());
        assertEquals(0, new Poll(app).Ifcomplete());
        // The remote directory stays empty, so nothing was written remotely either.
        assertEquals(0, new File(System.getProperty("firebase.stub.dir")).list().length);
    }

    // The toggle sets the PIN, the next start asks it in pinDialog, toggling off removes it.
    @Test
    public void pinIsSetAskedOnNextStartAndRemoved() {
        MainActivity main = startMain();
        tab(main, "Ajustes");
        ToggleButton toggle = main.findViewById(R.id.code_button);
        // The toggle opens PinSetDialog; accepting matching entries stores the PIN as a number and
        // leaves the toggle checked.
        click(toggle);
        Dialog set = dialog(main, PinSetDialog.class);
        type(set, R.id.pin_entry, "4321");
        type(set, R.id.pin_entry_repeat, "4321");
        click(set.findViewById(R.id.accept_button));
        assertTrue(new SecurityCode(app).ifpin(4321));
        assertTrue(toggle.isChecked());
        assertFalse(set.isShowing());

        // A new start with a stored PIN shows pinDialog before anything else.
        MainActivity next = startMain();
        Dialog ask = dialog(next, pinDialog.class);
        type(ask, R.id.pin_entry, "4321");
        click(ask.findViewById(R.id.accept_button));
        assertFalse(ask.isShowing());

        tab(next, "Ajustes");
        toggle = next.findViewById(R.id.code_button);
        assertTrue(toggle.isChecked());
        // With a PIN stored, the same toggle opens PinDeleteDialog instead; the right PIN clears
        // the PIN and unchecks the toggle.
        click(toggle);
        Dialog del = dialog(next, PinDeleteDialog.class);
        type(del, R.id.pin_entry, "4321");
        click(del.findViewById(R.id.accept_button));
        assertFalse(new SecurityCode(app).ifpin());
        assertFalse(toggle.isChecked());
        assertFalse(del.isShowing());
    }

    // Rule: PinSetDialog refuses a PIN or repeat under 4 digits and a repeat that differs; it takes 9 digits at most.
    @Test
    public void pinSetRefusesShortPinsAndADifferentRepeat() {
        MainActivity main = startMain();
        tab(main, "Ajustes");
        click(main, R.id.code_button);
        Dialog set = dialog(main, PinSetDialog.class);
        EditText pin = set.findViewById(R.id.pin_entry), repeat = set.findViewById(R.id.pin_entry_repeat);
        // The checks run in order: the PIN's length first, then the repeat's length, then whether
        // they match, with one error shown per click.
        pin.setText("123");
        repeat.setText("123");
        click(set.findViewById(R.id.accept_button));
        assertEquals("Minimo 4 caracteres", String.valueOf(pin.getError()));
        assertNull(repeat.getError());
        pin.setText("1234");
        click(set.findViewById(R.id.accept_button));
        assertEquals("Minimo 4 caracteres", String.valueOf(repeat.getError()));
        repeat.setText("1235");
        click(set.findViewById(R.id.accept_button));
        assertEquals("No coinciden los códigos", String.valueOf(repeat.getError()));
        assertFalse(new SecurityCode(app).ifpin());
        assertTrue(set.isShowing());
        // The field keeps at most nine characters, so eleven digits are stored as 123456789.
        pin.setText("12345678901");
        repeat.setText("12345678901");
        click(set.findViewById(R.id.accept_button));
        assertTrue(new SecurityCode(app).ifpin(123456789));
    }

    // Rule: a wrong PIN keeps pinDialog open, keeps the PIN in PinDeleteDialog, shows no code in PinDialog2.
    @Test
    public void aWrongPinChangesNothingInAnyPinDialog() {
        // PIN and backup code are stored before start so pinDialog shows at once and "Mi código"
        // has a code to guard.
        new SecurityCode(app).Setpin(4321);
        new BackUp(app).InsertCode("87654321");
        MainActivity main = startMain();
        Dialog ask = dialog(main, pinDialog.class);
        // Eleven ones typed into the nine-character field still fail to match 4321.
        type(ask, R.id.pin_entry, "11111111111");
        click(ask.findViewById(R.id.accept_button));
        assertEquals("Código invalido", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());
        type(ask, R.id.pin_entry, "4321");
        click(ask.findViewById(R.id.accept_button));

        tab(main, "Ajustes");
        click(main, R.id.code_button);
        Dialog del = dialog(main, PinDeleteDialog.class);
        type(del, R.id.pin_entry, "11111111111");
        click(del.findViewById(R.id.accept_button));
        assertTrue(new SecurityCode(app).ifpin(4321));
        assertTrue(((ToggleButton) main.findViewById(R.id.code_button)).isChecked());
        assertTrue(del.isShowing());
        // Cancelling closes the delete dialog so "Mi código" can open the next one.
        click(del.findViewById(R.id.cancel_button));

        clickText(main, "Mi código");
        Dialog confirm = dialog(main, PinDialog2.class);
        type(confirm, R.id.pin_entry, "11111111111");
        click(confirm.findViewById(R.id.accept_button));
        assertEquals("Código invalido", ShadowToast.getTextOfLatestToast());
        // The latest alert is still PinDialog2's, so no code message appeared.
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }

    // "Mi código" says there is no code, shows it, and with a PIN shows it after PinDialog2.
    @Test
    public void miCodigoSaysNoneOrShowsTheCodeAfterThePin() {
        MainActivity main = startMain();
        tab(main, "Ajustes");
        clickText(main, "Mi código");
        // Three states, in order: no backup code, a code with no PIN, and a code behind a PIN.
        assertEquals("Actualmente usted no tiene una base de datos en linea", message());

        new BackUp(app).InsertCode("12345678");
        clickText(main, "Mi código");
        assertEquals("Su código de backup es: 12345678", message());

        new SecurityCode(app).Setpin(4321);
        clickText(main, "Mi código");
        Dialog confirm = dialog(main, PinDialog2.class);
        type(confirm, R.id.pin_entry, "4321");
        click(confirm.findViewById(R.id.accept_button));
        assertEquals("Su código de backup es: 12345678", message());
    }

    /**
     * Fills the four poll fields in screen order: email, name, city, province.
     */
    private static void fill(PollActivity p, String email, String name, String city, String province) {
        ((EditText) p.findViewById(R.id.email)).setText(email);
        ((EditText) p.findViewById(R.id.nombre_apellido)).setText(name);
        ((EditText) p.findViewById(R.id.localidad)).setText(city);
        ((EditText) p.findViewById(R.id.provincia)).setText(province);
    }

    /**
     * Reads a value written remotely, as UTF-8 text, from the stub directory's "X-28 Casas" folder
     * under the record key and field name.
     */
    private static String remote(String key, String field) throws Exception {
        return new String(Files.readAllBytes(new File(System.getProperty("firebase.stub.dir"), "X-28 Casas/" + key + "/" + field).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Returns the dialog of the first fragment of the given class, or fails the test by naming the
     * class when none is shown.
     */
    private static Dialog dialog(MainActivity a, Class<? extends DialogFragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return ((DialogFragment) f).getDialog();
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static String message() {
        // String.valueOf turns a missing message into the text "null" instead of throwing.
        return String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}

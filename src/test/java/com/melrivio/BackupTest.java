/*
 * Drives the Ajustes export and import screens as a user would and checks what lands in the folder
 * named by the dropbox.stub.dir property, which AppTest points at a fresh temporary folder before
 * each test. ready stores one property with all four database files and grants storage. The small
 * helpers find shown dialog fragments, type into and press their views, and read the fragment in
 * fragmentAjustes. Tests wait for the backup threads with settle before they check files or
 * toasts.
 */
package com.melrivio;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.Dialog.EnterKeyDialog;
import com.Dialog.GenerateKeyDialog;
import com.Dialog.PinDialog2;
import com.Dialog.SendBackupDialog;
import com.PelroDex.Atajos;
import com.PelroDex.BackUp;
import com.PelroDex.Nodos;
import com.PelroDex.Propiedades;
import com.PelroDex.SecurityCode;
import com.PelroDex.Zonas;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backups to the Dropbox stand-in, restore, and the mail dialog. */
public class BackupTest extends AppTest {

    /**
     * The four database files that every backup holds, kept in sorted order so they compare
     * directly with a sorted directory listing.
     */
    private static final String[] DBS = {"DATABASE_PARTICIONES", "DATABASE_PARTITION_NODE", "DATABASE_PARTITION_ZONE", "DATABASE_PROPIEDADES"};

    /** A stored property with all four database files, as the form leaves them, and storage granted. */
    private int ready() throws Exception {
        // Backups read the databases through the device path, so the link must exist before any
        // export or restore.
        linkDevicePath();
        int id = addProperty("Casa", "111", "1234", "9999");
        // Constructed only. The export test expects the files of Nodos and Zonas among the four
        // uploaded.
        new Nodos(app);
        new Zonas(app);
        grantStorage();
        return id;
    }

    private static File store(String path) {
        // The path is resolved on each call, because the property gets a new temporary folder
        // before each test.
        return new File(System.getProperty("dropbox.stub.dir"), path);
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T shown(MainActivity m, Class<T> type) {
        // Returns the first fragment of the given type, or null. The PIN test uses the null to
        // show that a dialog never opened.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    private static void type(DialogFragment d, int id, String text) {
        ((EditText) d.getDialog().findViewById(id)).setText(text);
    }

    private static void press(DialogFragment d, int id) {
        // click asserts that the view exists and then runs the main looper, so the dialog's
        // handler has finished when this returns.
        click(d.getDialog().findViewById(id));
    }

    private static Fragment ajustes(MainActivity m) {
        return m.getSupportFragmentManager().findFragmentById(R.id.fragmentAjustes);
    }

    private void grantStorage() {
        shadowOf((Application) app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private MainActivity openAjustesAndPress(String button) {
        MainActivity main = startMain();
        tab(main, "Ajustes");
        // The button is found by its exact visible text, so a changed label makes the test fail at
        // the null check in click.
        clickText(main, button);
        return main;
    }

    /** Without a code, Exportar makes an 8-digit code, copies it and uploads the four databases under it; a failed upload says so. */
    @Test
    public void exportWithoutCodeGeneratesOneAndUploads() throws Exception {
        ready();
        MainActivity main = openAjustesAndPress("Exportar datos");
        GenerateKeyDialog d = shown(main, GenerateKeyDialog.class);
        // The same button is pressed three times: the first press makes the code, the second
        // copies it to the clipboard, and the third starts the upload on a worker thread.
        press(d, R.id.generar);
        String code = ((TextView) d.getDialog().findViewById(R.id.key)).getText().toString();
        assertTrue(code.matches("\\d{8}"));
        press(d, R.id.generar);
        assertEquals(code, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        press(d, R.id.generar);
        // Waits for that thread; without this wait the store would still be empty.
        settle();
        assertEquals(code, new BackUp(app).ReturnCode());
        File[] backups = store(code).listFiles();
        assertEquals(1, backups.length);
        // Each backup gets one folder, named by its time as year-month-day hour:minute:second.
        assertTrue(backups[0].getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String[] names = backups[0].list();
        Arrays.sort(names);
        assertArrayEquals(DBS, names);
        assertEquals("Backup Creado", ShadowToast.getTextOfLatestToast());

        // Removing one of the four files makes the next upload fail.
        assertTrue(app.getDatabasePath("DATABASE_PARTITION_ZONE").delete());
        tab(main, "Ajustes");
        // The code is now stored, so Exportar uploads at once without the dialog.
        clickText(main, "Exportar datos");
        settle();
        // There is still only one folder, so a failed upload leaves nothing partial behind.
        assertEquals(1, store(code).list().length);
        assertEquals("Se a producido un error la operación se a interrumpido.", ShadowToast.getTextOfLatestToast());
    }

    /** "Sincronizar" needs a code and uploads under it; at 10 backups the upload is refused. */
    @Test
    public void syncedCodeTakesBackupsUpToTen() throws Exception {
        ready();
        // Nine empty backup folders with distinct names are made under the code, so one more
        // upload reaches the limit of ten.
        for (int i = 0; i < 9; i++) assertTrue(store("12345678/2024-01-0" + i + " 10:00:00").mkdirs());
        MainActivity main = openAjustesAndPress("Exportar datos");
        GenerateKeyDialog d = shown(main, GenerateKeyDialog.class);
        // Two presses with nothing typed end with the field's "Requerido" error.
        press(d, R.id.introducir_clave);
        press(d, R.id.introducir_clave);
        assertEquals("Requerido", ((EditText) d.getDialog().findViewById(R.id.code)).getError());
        type(d, R.id.code, "12345678");
        press(d, R.id.introducir_clave);
        // Two settle calls give about two seconds of waiting before the folder count is checked.
        settle();
        settle();
        assertEquals("12345678", new BackUp(app).ReturnCode());
        // The nine folders made here plus the new upload.
        assertEquals(10, store("12345678").list().length);

        tab(main, "Ajustes");
        clickText(main, "Exportar datos");
        // With ten folders the export is refused and the backup list is shown instead, which the
        // next lines use.
        settle();
        assertEquals(10, store("12345678").list().length);
        assertEquals("No se pueden crear mas de 10 backup, por favor elimine alguno de los ya existentes.", ShadowToast.getTextOfLatestToast());
        AdapterView<?> list = main.findViewById(R.id.lista_backup);
        // Row 9 is the tenth and last row. Restoring it leaves the single stored property.
        list.performItemClick(null, 9, 9);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, new Propiedades(app).TraerDatos().getCount());
    }

    /** Rule: a code the export dialog could not find leaves nothing behind for a later import. */
    @Test
    public void unknownCodeIsRefusedAndForgotten() throws Exception {
        ready();
        // A backup exists only under 12345678, so 99999999 is unknown.
        store("12345678/2024-05-01 10:00:00").mkdirs();
        MainActivity main = openAjustesAndPress("Exportar datos");
        GenerateKeyDialog g = shown(main, GenerateKeyDialog.class);
        press(g, R.id.introducir_clave);
        type(g, R.id.code, "99999999");
        press(g, R.id.introducir_clave);
        settle();
        assertEquals("No se han podido cargar los datos, o la clave no es válida", ShadowToast.getTextOfLatestToast());
        // Importar opens the code dialog, which shows that the refused code was not stored.
        clickText(main, "Importar datos");
        EnterKeyDialog e = shown(main, EnterKeyDialog.class);
        type(e, R.id.clave, "12345678");
        press(e, R.id.btn_clave);
        settle();
        assertEquals("12345678", new BackUp(app).ReturnCode());
        // A known code is stored, and its backup list replaces the Ajustes screen.
        assertTrue(ajustes(main) instanceof ListBackUpFragment);
    }

    /** Without a code, Importar asks for one, lists its backups, and Restaurar brings a deleted property back. */
    @Test
    public void importAsksTheCodeAndRestoresABackup() throws Exception {
        int id = ready();
        File backup = store("12345678/2024-05-01 10:00:00");
        backup.mkdirs();
        // The backup is a copy of the current files, taken while only Casa exists.
        for (String n : DBS) Files.copy(app.getDatabasePath(n).toPath(), new File(backup, n).toPath());
        // Changes made after the copy: Casa is deleted, and Campo is added with one shortcut.
        new Propiedades(app).BorrarDatos(id);
        int campo = addProperty("Campo", "222", "2222", "8888");
        new Atajos(app).InsertarDatos(campo, 2, "Armar", "Activar/Desactivar", "", 0);
        MainActivity main = openAjustesAndPress("Importar datos");
        EnterKeyDialog d = shown(main, EnterKeyDialog.class);
        type(d, R.id.clave, "12345678");
        press(d, R.id.btn_clave);
        settle();
        assertTrue(ajustes(main) instanceof ListBackUpFragment);
        AdapterView<?> list = main.findViewById(R.id.lista_backup);
        assertEquals("Fecha: 2024-05-01 10:00:00", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Restoring brings Casa back under its old id, drops Campo and leaves no shortcut, even
        // though the shortcut file is not among the four copied.
        assertEquals("Casa", new Propiedades(app).getName(id));
        assertEquals(1, new Propiedades(app).TraerDatos().getCount());
        assertEquals(0, new Atajos(app).TraerDatos().getCount());
        // After a restore, the Ajustes screen returns in place of the list.
        assertTrue(ajustes(main) instanceof AjustesFragment);
    }

    /** With a code, Importar lists its backups newest first, Eliminar deletes one, and a failed restore says so. */
    @Test
    public void importListsTheCodesBackupsAndDeletesOne() throws Exception {
        ready();
        // The code is stored beforehand, so Importar skips the code dialog and lists the backups
        // at once.
        new BackUp(app).InsertCode("12345678");
        store("12345678/2024-05-01 10:00:00").mkdirs();
        store("12345678/2024-06-01 10:00:00").mkdirs();
        MainActivity main = openAjustesAndPress("Importar datos");
        settle();
        AdapterView<?> list = main.findViewById(R.id.lista_backup);
        // The list is newest first, so the later-named folder is row 0.
        assertEquals("Fecha: 2024-06-01 10:00:00", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        // The negative button, Eliminar, deletes that folder, and only the earlier one remains.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(Arrays.asList("2024-05-01 10:00:00"), Arrays.asList(store("12345678").list()));
        assertTrue(ajustes(main) instanceof AjustesFragment);

        clickText(main, "Importar datos");
        settle();
        ((AdapterView<?>) main.findViewById(R.id.lista_backup)).performItemClick(null, 0, 0);
        // The remaining folder is empty, so the restore fails and the error toast is shown, with
        // Ajustes back in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Se a producido un error la operación se a interrumpido.", ShadowToast.getTextOfLatestToast());
        assertTrue(ajustes(main) instanceof AjustesFragment);
    }

    /** The PIN gate, no property, and the storage permission request. */
    @Test
    public void exportNeedsPinPropertyAndStorage() throws Exception {
        MainActivity main = openAjustesAndPress("Exportar datos");
        // The checks run in this order: a missing property stops first with a toast, then missing
        // storage permission, then the PIN.
        assertEquals("No hay propiedades cargadas", ShadowToast.getTextOfLatestToast());
        linkDevicePath();
        addProperty("Casa", "111", "1234", "9999");
        clickText(main, "Exportar datos");
        // Storage is not yet granted, so the export asks for it with request code 2.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        grantStorage();
        new SecurityCode(app).Setpin(4321);
        clickText(main, "Exportar datos");
        PinDialog2 pin = shown(main, PinDialog2.class);
        type(pin, R.id.pin_entry, "1111");
        press(pin, R.id.accept_button);
        // A wrong PIN only shows a toast, and the code dialog does not open.
        assertEquals("Código invalido", ShadowToast.getTextOfLatestToast());
        assertNull(shown(main, GenerateKeyDialog.class));
        clickText(main, "Exportar datos");
        pin = shown(main, PinDialog2.class);
        type(pin, R.id.pin_entry, "4321");
        press(pin, R.id.accept_button);
        assertNotNull(shown(main, GenerateKeyDialog.class));
    }

    /** SendBackupDialog hands the address, subject and the four backup files to a mail chooser. */
    @Test
    public void sendBackupDialogOpensAMailChooser() {
        MainActivity main = startMain();
        // The dialog is shown directly, without going through Ajustes.
        new SendBackupDialog().show(main.getSupportFragmentManager(), null);
        idle();
        SendBackupDialog d = shown(main, SendBackupDialog.class);
        type(d, R.id.dirMail, "ana@b.c");
        type(d, R.id.subject, "Backup");
        press(d, R.id.btn_send_mail);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The mail intent is wrapped in a chooser, so the user picks the mail app.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[]{"ana@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Backup", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The files are taken from the external storage root, with DATABASE_PROPIEDADES first.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DATABASE_PROPIEDADES")), files.get(0));
        assertEquals(4, files.size());
        // Sending also dismisses the dialog.
        assertNull(shown(main, SendBackupDialog.class));
    }
}

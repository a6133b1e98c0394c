package com.melrivio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.Dialog.EnterKeyDialog;
import com.Dialog.GenerateKeyDialog;
import com.Model.ParticionesModel;
import com.Model.PropiedadSeleccionada;
import com.Model.PropiedadesModel;
import com.PelroDex.Particiones;
import com.PelroDex.Propiedades;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: puts the app's static state back as a fresh process has it, points the
 * Dropbox and Firebase stand-ins at a temporary folder, and drives the screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected Context app;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dalvik.system.CloseGuard.setEnabled(false); // the app leaves cursors open; keeps the log readable
        MainActivity.flagProp = MainActivity.flagAjus = MainActivity.flagAyud = MainActivity.flagAtajos = "";
        MainActivity.Comando = MainActivity.Numero = "";
        MainActivity.tabsName = "Propiedades";
        MainActivity.autorizacion = false;
        NuevaPropiedad.position = "";
        NuevaPropiedad.flag = false;
        PropiedadSeleccionada.Limpiar();
        AtajosFragment.PropiedadId = AtajosFragment.ParticionId = 0;
        AtajosFragment.Otros = AtajosFragment.NroParticion = "";
        ListaTimer.timer = null;
        new ParticionesModel().Clean();
        new PropiedadesModel().clean();
        PropiedadesModel.state = false;
        GenerateKeyDialog.validar_codigo = false;
        GenerateKeyDialog.codigo = "";
        EnterKeyDialog.FromCode = false;
        EnterKeyDialog.Code = "";
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        System.setProperty("dropbox.stub.dir", tmp.newFolder("dropbox").getPath());
        System.setProperty("firebase.stub.dir", tmp.newFolder("firebase").getPath());
    }

    /** Lets the device path that backups use lead to the app's database folder, as on a device. */
    protected void linkDevicePath() throws Exception {
        Path link = Paths.get("/data/data/com.melrivio/databases");
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        File dbs = app.getDatabasePath("x").getParentFile();
        dbs.mkdirs();
        Files.createSymbolicLink(link, dbs.toPath());
    }

    protected void grantSms() {
        shadowOf((android.app.Application) app).grantPermissions(
                "android.permission.SEND_SMS", "android.permission.READ_PHONE_STATE");
    }

    /** A property stored as the form stores it: the row and its one default partition. */
    protected int addProperty(String name, String phone, String master, String personal) {
        Propiedades p = new Propiedades(app);
        int id = (int) p.InsertarDatos(name, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), phone, master, personal);
        new Particiones(app).InsertarDatos(null, null, "1", id);
        return id;
    }

    /** MainActivity as Splash starts it, the poll already answered so that it stays in front. */
    protected MainActivity startMain() {
        return startMainController().get();
    }

    /** startMain, kept under its controller, so that a test can turn the device. */
    protected ActivityController<MainActivity> startMainController() {
        new com.PelroDex.Poll(app).InsertValue("1", "a@b.c", "Ana", "Rosario", "Santa Fe");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        idle();
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's worker threads (backups), then runs what they posted. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected static void tab(Activity a, String name) {
        ((android.widget.TabHost) a.findViewById(R.id.tabhost)).setCurrentTabByTag(name);
        idle();
    }

    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The shown view whose text is exactly text, searched from root. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    protected static void clickText(Activity a, String text) {
        click(withText(a.getWindow().getDecorView(), text));
    }

    protected static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }
}

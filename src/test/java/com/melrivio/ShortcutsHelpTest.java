/*
 * Drives MainActivity through the Atajos, Ayuda and Propiedades tabs by tapping rows, grid items
 * and buttons, then checks the SMS text, toasts, the fragment shown in each tab and the rows left
 * in the Atajos table. Small helpers find a tappable row by its text, fire an adapter item click
 * and wait, fetch the fragment in a tab's container and read a property's first partition id. Each
 * test fills the Particiones, Atajos and Zonas tables directly before starting the activity, so
 * the screens load that data.
 */
package com.melrivio;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Dialog.setNombreAtajo;
import com.Model.PropiedadSeleccionada;
import com.PelroDex.Atajos;
import com.PelroDex.Particiones;
import com.PelroDex.Zonas;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Shortcuts (Excluir from a shortcut too), help and the back key. */
public class ShortcutsHelpTest extends AppTest {

    /** The nearest view holding text that reacts to a tap (a list row). */
    protected static View row(View root, String text) {
        // Climbs parents from the view holding the text until one has a click listener; if the
        // text is absent v is null and the call below fails, so the text must be on screen.
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    protected static void item(AdapterView<?> a, int i) {
        // Passes the child view at position i, so i must be among the currently laid-out children;
        // the idle afterwards lets the screen the click opens be in place before the caller checks
        // it.
        a.performItemClick(a.getChildAt(i), i, a.getItemIdAtPosition(i));
        idle();
    }

    protected static Fragment in(MainActivity m, int container) {
        // Returns whatever fragment the manager holds for the container id now, so after a replace
        // it is the newest screen in that tab.
        return m.getSupportFragmentManager().findFragmentById(container);
    }

    protected int partition(int property) {
        // Takes column 0 of the first row of the property's partitions as the id; a property with
        // no partition row would make getInt throw.
        android.database.Cursor c = new Particiones(app).TraerDatos(property);
        c.moveToFirst();
        return c.getInt(0);
    }

    private static void nameShortcut(MainActivity m, String name) {
        DialogFragment d = null;
        // Keeps the last setNombreAtajo among the attached fragments; the naming dialog must
        // already be showing or d stays null.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f instanceof setNombreAtajo) d = (DialogFragment) f;
        ((EditText) d.getDialog().findViewById(R.id.pin_entry)).setText(name);
        // Accepting the typed name is what saves the shortcut, and the toast read next reports the
        // outcome.
        click(d.getDialog().findViewById(R.id.accept_button));
    }

    /** The atajos button saves a shortcut once; the Atajos tab opens and sends it with its own partition number; a long press deletes it. */
    @Test
    public void shortcutIsSavedListedSentAndDeleted() {
        addProperty("Casa", "111", "1234", "9999");
        int campo = addProperty("Campo", "222", "2222", "8888");
        int alta = (int) new Particiones(app).InsertarDatos("Alta", "6604", "2", campo);
        new Particiones(app).InsertarDatos("Baja", "7391", "3", campo);
        new Atajos(app).InsertarDatos(campo, alta, "Campo alta", "Activar/Desactivar", "", 0);
        grantSms();
        MainActivity main = startMain();
        View props = main.findViewById(R.id.fragmentPropiedades);
        click(row(props, "Casa"));
        // Grid item 0 opens the Activar/Desactivar screen, where the atajos button offers to save
        // Casa's shortcut.
        item((AdapterView<?>) main.findViewById(R.id.gridviewprop), 0);
        click(main, R.id.atajos);
        nameShortcut(main, "Armar");
        assertEquals("Agregado", ShadowToast.getTextOfLatestToast());
        // Saving again from the same screen under another name is refused, so the name takes no
        // part in the duplicate check.
        click(main, R.id.atajos);
        nameShortcut(main, "Otro nombre");
        assertEquals("Error: Registro duplicado", ShadowToast.getTextOfLatestToast());
        // Two backs bring the Propiedades tab back to its property list so Campo's row can be
        // tapped.
        main.onBackPressed();
        main.onBackPressed();
        idle();
        click(row(props, "Campo"));
        // Campo has partitions, so its row opens the partition list; choosing 3 - Baja leaves Baja
        // selected in the Propiedades tab for the later send there.
        click(row(props, "3 - Baja"));
        item((AdapterView<?>) main.findViewById(R.id.gridviewprop), 0);

        tab(main, "Atajos");
        View atajos = main.findViewById(R.id.fragmentAtajos);
        // Shortcuts are grouped under a header per property; Casa's header shows the saved
        // shortcut is listed.
        assertNotNull(withText(atajos, "PROPIEDAD: Casa"));
        click(row(atajos, "Armar"));
        // Tapping a shortcut replaces the Atajos tab's content with the command screen for the
        // shortcut's type.
        assertTrue(in(main, R.id.fragmentAtajos) instanceof ActivarDesactivarFragment);
        click(atajos.findViewById(R.id.chk_desactivar));
        click(atajos.findViewById(R.id._enviar));
        assertEquals("111", lastSms().getDestinationAddress());
        // From Casa the text is its first code 1234, the command and its second code 9999, with no
        // partition number.
        assertEquals("1234 desactivar 9999", lastSms().getText());
        main.onBackPressed();
        idle();
        click(row(atajos, "Campo alta"));
        click(atajos.findViewById(R.id.chk_desactivar));
        click(atajos.findViewById(R.id._enviar));
        // The Campo alta shortcut sends partition Alta's number 2 and its code 6604 in place of
        // Campo's 8888, even though Baja is selected in Propiedades.
        assertEquals("2222 2 desactivar 6604", lastSms().getText());
        tab(main, "Propiedades");
        click(props.findViewById(R.id.chk_desactivar));
        click(props.findViewById(R.id._enviar));
        // The Propiedades tab still sends Baja's number 3 and code 7391, so sending from a
        // shortcut leaves that tab's selection unchanged.
        assertEquals("2222 3 desactivar 7391", lastSms().getText());

        tab(main, "Atajos");
        // Back leaves the command screen so the shortcut list is showing again for the long press.
        main.onBackPressed();
        idle();
        row(atajos, "Armar").performLongClick();
        // Confirming the dialog deletes the row; only Campo alta then remains in the table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(withText(atajos, "Armar"));
        assertEquals(1, new Atajos(app).TraerDatos().getCount());
    }

    /** "Excluir" opened from a shortcut sends the shortcut property's code to its phone. */
    @Test
    public void excludeFromShortcutSendsForTheShortcutProperty() {
        addProperty("Casa", "111", "1111", "9999");
        int campo = addProperty("Campo", "222", "2222", "8888");
        // The zone and the shortcut share Campo's first partition, so the exclude screen lists
        // zone 3.
        int p = partition(campo);
        new Zonas(app).InsertarDatos("Puerta", 3, p);
        new Atajos(app).InsertarDatos(campo, p, "Zonas campo", "Incluir/Excluir zonas", "", 0);
        grantSms();
        MainActivity main = startMain();
        tab(main, "Atajos");
        View atajos = main.findViewById(R.id.fragmentAtajos);
        click(row(atajos, "Zonas campo"));
        click(atajos.findViewById(R.id.rlt_excluir_zonas));
        ((CheckBox) ((ViewGroup) withText(atajos, "3 - Puerta").getParent()).getChildAt(2)).setChecked(true);
        click(atajos.findViewById(R.id._enviar));
        // Number 222 and code 2222 are Campo's, so the shortcut's property is used and not Casa,
        // which was added first.
        assertEquals("222", lastSms().getDestinationAddress());
        assertEquals("2222 excluir 3", lastSms().getText());
    }

    /** Atajos table rules and the tab's groups by property. */
    @Test
    public void atajosRulesAndGroups() {
        int casa = addProperty("Casa", "111", "1234", "9999");
        int campo = addProperty("Campo", "222", "2222", "8888");
        int pa = partition(casa), pb = partition(campo);
        Atajos t = new Atajos(app);
        t.InsertarDatos(casa, pa, "A1", "Activar/Desactivar", "", 0);
        t.InsertarDatos(casa, pa, "A3", "Noche", "", 0);
        t.InsertarDatos(campo, pb, "B1", "Noche", "", 0);
        assertTrue(t.IfExist(casa, pa, "Noche", ""));
        // IfExist matches on property, partition, type and the fifth stored value; B1 stored ""
        // there, so "x" is no match.
        assertFalse(t.IfExist(campo, pb, "Noche", "x"));

        MainActivity main = startMain();
        tab(main, "Atajos");
        LinearLayout list = main.findViewById(R.id.Lista_de_atajos);
        // Two children for three shortcuts: one group per property, not one view per shortcut.
        assertEquals(2, list.getChildCount());
        // The first group is Casa's, and its third child holds A3.
        assertNotNull(withText(((ViewGroup) list.getChildAt(0)).getChildAt(2), "A3"));
        assertNotNull(withText(list.getChildAt(1), "PROPIEDAD: Campo"));

        // A partition code of null is accepted.
        int p2 = (int) new Particiones(app).InsertarDatos("Alta", null, "2", casa);
        t.InsertarDatos(casa, p2, "A2", "Noche", "", 0);
        // Only Noche was stored for p2, so a different type on the same partition is no match.
        assertFalse(t.IfExist(casa, p2, "Informacion general", ""));
        t.BorrarDatosFromParticionID(p2);
        t.BorrarDatosFromPropiedadID(campo);
        // Deleting by partition removes A2 and by property removes B1, leaving A1 and A3.
        assertEquals(2, t.TraerDatos().getCount());
        assertTrue(t.IfExist(casa, pa, "Activar/Desactivar", ""));
    }

    /** The Ayuda tab lists 22 topics; each tap shows its detail and back returns to the list. */
    @Test
    public void helpListsTopicsAndShowsEach() {
        MainActivity main = startMain();
        tab(main, "Ayuda");
        for (int i = 0; i < 22; i++) {
            // The list is fetched again each round because back brings the list screen back after
            // each detail.
            ListView list = main.findViewById(R.id.lista_ayuda);
            assertEquals(22, list.getAdapter().getCount());
            item(list, i);
            assertTrue(in(main, R.id.fragmentAyuda) instanceof AyudaDetalleFragment);
            // The detail title must equal the tapped topic's adapter item text.
            assertEquals(list.getAdapter().getItem(i), ((TextView) main.findViewById(R.id.titulo_ayuda_detalle)).getText().toString());
            main.onBackPressed();
            idle();
            assertTrue(in(main, R.id.fragmentAyuda) instanceof AyudaFragment);
        }
    }

    /** Back walks command screen, grid and partition list up to the property list, then leaves. */
    @Test
    public void backWalksPropertyScreensUpToTheList() {
        int casa = addProperty("Casa", "111", "1234", "9999");
        new Particiones(app).InsertarDatos("Alta", null, "2", casa);
        MainActivity main = startMain();
        View tab = main.findViewById(R.id.fragmentPropiedades);
        click(row(tab, "Casa"));
        // Casa's row opens the partition list, where 2 - Alta leads to the command grid.
        click(row(tab, "2 - Alta"));
        item((AdapterView<?>) main.findViewById(R.id.gridviewprop), 0);
        assertTrue(in(main, R.id.fragmentPropiedades) instanceof ActivarDesactivarFragment);
        main.onBackPressed();
        idle();
        assertTrue(in(main, R.id.fragmentPropiedades) instanceof GridCommand);
        main.onBackPressed();
        idle();
        assertTrue(in(main, R.id.fragmentPropiedades) instanceof ListaParticionesFragment);
        main.onBackPressed();
        idle();
        assertTrue(in(main, R.id.fragmentPropiedades) instanceof PropiedadesFragment);
        // Returning to the property list resets the selected property id to 0.
        assertEquals(0, PropiedadSeleccionada.PropiedadId);
        main.onBackPressed();
        // On the property list back finishes the activity.
        assertTrue(main.isFinishing());
    }
}

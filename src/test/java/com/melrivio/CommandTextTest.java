/*
 * Checks the exact SMS texts that the command classes build, for a property with master code 1234
 * and personal code 9999. TEXTS lists the expected words, and texts builds the same commands in
 * the same order, so entry i of one must match entry i of the other. The lists are compared once
 * without a partition number and once with PropiedadSeleccionada.NroParticion set. A final check
 * confirms that a second partition's own personal code is used.
 */
package com.melrivio;

import android.database.Cursor;

import com.Dradeza.ActivarDesactivarCommand;
import com.Dradeza.AvisoActivacion;
import com.Dradeza.EnviarMensaje;
import com.Dradeza.FotoTimerCommand;
import com.Dradeza.IncluirExcluirCommand;
import com.Dradeza.InformacionDisparoCommand;
import com.Dradeza.InformacionGeneralCommand;
import com.Dradeza.NocheCommand;
import com.Dradeza.NodosCommand;
import com.Dradeza.SimuladorCommand;
import com.Dradeza.TemporizadorCommand;
import com.Dradeza.TimerCommand;
import com.Model.PropiedadSeleccionada;
import com.PelroDex.Particiones;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The texts of com.Dradeza, with or without the partition number. */
public class CommandTextTest extends AppTest {

    /**
     * There are forty-one entries, one for each call in texts and in the same order. Node numbers
     * appear zero-padded to two digits, so 7 becomes 07 while 12 stays 12.
     */
    private static final List<String> TEXTS = Arrays.asList(
            "activar 9999", "activarestoy 9999", "activarmevoy 9999", "desactivar 9999",
            "estado", "prog", "info",
            "replay", "eventos", "eventos2", "eventos3", "memorias", "borrar", "disparar",
            "inclusion", "incluir 3 12", "excluir 5",
            "mactivacion", "mactivacion 1 8", "mensaje Hola",
            "apagartodos", "encender 01 10", "apagar 09", "encender 07", "apagar 12",
            "simulador", "simulador no", "simulador 03 20", "simulador 04",
            "noche", "noche no", "noche 04 11", "noche 11",
            "fototimer", "fototimer no", "fototimer 03 02 15", "fototimer 05 07",
            "temp1 05 08 30", "timer1", "timer2 no", "timer4 11 20 00 06 30");

    private List<String> texts(int casa, int particion) {
        ActivarDesactivarCommand a = new ActivarDesactivarCommand(app, casa, particion);
        InformacionGeneralCommand g = new InformacionGeneralCommand(app, casa);
        InformacionDisparoCommand d = new InformacionDisparoCommand(app, casa);
        IncluirExcluirCommand i = new IncluirExcluirCommand(app, casa);
        AvisoActivacion v = new AvisoActivacion(app, casa);
        NodosCommand n = new NodosCommand(casa, app);
        SimuladorCommand s = new SimuladorCommand(casa, app);
        NocheCommand o = new NocheCommand(casa, app);
        FotoTimerCommand f = new FotoTimerCommand(casa, app);
        TimerCommand r = new TimerCommand(casa, app);
        // Results that are not already a String go through toString. In the FotoTimer calls the
        // second argument comes first in the text: nodes 2 and 15 with "03" give "fototimer 03 02
        // 15".
        return Arrays.asList(a.Activar(), a.ActivarEstoy(), a.ActivarMeVoy(), a.Desactivar(),
                g.Estado(), g.ListadoProgramacion(), g.InformacionAdicional(),
                d.ReplayUltimoDisparoAlarma(), d.UltimosEventosOpcion1(), d.UltimosEventosOpcion2(),
                d.UltimosEventosOpcion3(), d.MostrarZonasMemorizadas(), d.BorrarMemorias(), d.DispararElSistema(),
                i.PedirZonasIncluidas(), i.IncluirZonas(asList(3, 12)), i.ExcluirZonas(asList(5)),
                v.DejarEnviarAvisos(), v.CelularesAvisar(asList("1", "8")), new EnviarMensaje(app, casa).SendMensaje("Hola"),
                n.ApagarTodos(), n.EncenderNodos(asList(1, 10)).toString(), n.ApagarNodos(asList(9)).toString(),
                n.EncenderNodo("7"), n.ApagarNodo("12"),
                s.ListarNodos(), s.DetenerSimulador(), s.ActivarSimPresencia(asList(3, 20)).toString(), s.ActivarSimPresencia("4"),
                o.ListarNocheNodos(), o.DetenerFuncionNoche(), o.ApagarNodos(asList(4, 11)).toString(), o.ApagarNodos("11"),
                f.ListarFotoTimerDatos(), f.DetenerFotoTimer(), f.EncenderNodosFotoTimer(asList(2, 15), "03").toString(),
                f.EncenderNodosFotoTimer("7", "05"),
                new TemporizadorCommand(casa, app).EnviarTemporizador("temp1", "5", "08", "30"),
                r.ListarDatosTimer("timer1"), r.DetenerTimer("timer2"), r.EncenderNodo("timer4", "11", "20", "00", "06", "30"));
    }

    private static List<String> prefixed(String prefix) {
        List<String> out = new ArrayList<>();
        // Each expected text gets the same prefix, such as "1234 " or "1234 2 ".
        for (String t : TEXTS) out.add(prefix + t);
        return out;
    }

    // Rule: keywords, partition number present or not, personal code of the partition, zero-padded nodes, lists.
    @Test
    public void everyCommandStartsWithTheMasterCodeAndThePartitionNumberWhenSet() {
        // Master code 1234 leads every text, and 9999 is the personal code that the activar
        // commands end with.
        int casa = addProperty("Casa", "111", "1234", "9999");
        // A second partition, number 2, with its own personal code 4321.
        int garage = (int) new Particiones(app).InsertarDatos("Garage", "4321", "2", casa);
        Cursor c = new Particiones(app).TraerDatos(casa);
        c.moveToFirst();
        // Column 0 of the first row is the id of the default partition that addProperty made.
        int principal = c.getInt(0);

        // NroParticion starts empty because AppTest clears it, so no partition number follows the
        // master code.
        assertEquals(prefixed("1234 "), texts(casa, principal));
        PropiedadSeleccionada.NroParticion = "2";
        // Once NroParticion is set, "2" follows the master code in every text, even for commands
        // built from the property alone.
        assertEquals(prefixed("1234 2 "), texts(casa, principal));
        // Built for the Garage partition, activar ends with that partition's 4321 instead of the
        // property's 9999.
        assertEquals("1234 2 activar 4321", new ActivarDesactivarCommand(app, casa, garage).Activar());
    }
}

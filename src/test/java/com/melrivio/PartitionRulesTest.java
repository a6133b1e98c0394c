/*
 * Checks ParticionesModel in memory and the PelroDex table classes against the test database, with
 * no screen involved. The first test builds a model of two partitions holding one node and one
 * zone, then follows ids, delete flags and number checks through node and partition deletions. The
 * second seeds two properties with partitions, nodes, zones and shortcuts. It then deletes by
 * partition and by property, and reads what remains through PropertyTest's rows() and firstId().
 */
package com.melrivio;

import com.Model.NodosModel;
import com.Model.ParticionesModel;
import com.Model.ZonasModel;
import com.PelroDex.Atajos;
import com.PelroDex.Nodos;
import com.PelroDex.Particiones;
import com.PelroDex.Propiedades;
import com.PelroDex.Zonas;

import org.junit.Test;

import static com.melrivio.PropertyTest.firstId;
import static com.melrivio.PropertyTest.rows;
import static org.junit.Assert.*;

/** The rules of the property data: ParticionesModel's ids, soft deletes and checks; the PelroDex tables' inserts and deletes. */
public class PartitionRulesTest extends AppTest {

    @Test // ParticionesModel: ids skip soft-deleted entries, deleted numbers stay taken, "1" is never taken, ifUnique.
    public void partitionModelRules() {
        // m is the container; each partition created in the loop takes its id from m.getId()
        // before it is added.
        ParticionesModel m = new ParticionesModel();
        for (String nr : new String[]{"1", "2"}) {
            ParticionesModel p = new ParticionesModel();
            p._id = m.getId();
            // Partition "1" gets a null name, like the default partition row a stored property
            // gets.
            p.nombre = nr.equals("1") ? null : "Alta";
            p.number = nr;
            m.addPartition(p);
        }
        NodosModel n = new NodosModel();
        n._id = m.get_id_node(1);
        n.numero = 5;
        // Both the node and the zone below go to index 1, the partition numbered "2".
        m.AddNode(1, n);
        ZonasModel z = new ZonasModel();
        z.numero = 3;
        m.AddZone(1, z);
        // ifUnique is called on the class, yet its result moves from 0 to -1 once m's partition at
        // index 0 is renamed at the end.
        assertEquals(0, ParticionesModel.ifUnique());
        m.DeleteNode(n._id, 1);
        assertFalse(m.if_nodes(1));
        assertTrue(m.if_zones(1));
        assertEquals(1, m.get_id_node(1));
        // The deleted node's number 5 still counts as taken in index 1, but not in index 0.
        assertTrue(m.ifRepeatNodos(5, 1));
        assertFalse(m.ifRepeatNodos(5, 0));
        // Deleting index 1 flags its zone as deleted; the total falls to 1 while getId still
        // returns 2, and zone number 3 still counts as taken there.
        m.deletePartition(1);
        assertTrue(z.Delete);
        assertEquals(1, m.getTotal());
        assertEquals(2, m.getId());
        assertTrue(m.ifRepeatZonas(3, 1));
        // validateNumber is true for a taken number: 2 stays taken after its partition's deletion,
        // while "1" and the unused "3" are not.
        assertTrue(m.validateNumber("2"));
        assertFalse(m.validateNumber("1") || m.validateNumber("3"));
        m.editPartition("Principal", 0);
        assertEquals(-1, ParticionesModel.ifUnique());
    }

    @Test // Tablas: inserts read back; deletes by partition and by property (in AjustesFragment's order) leave other rows.
    public void tablesInsertAndDeleteByPartitionAndByProperty() {
        Propiedades pr = new Propiedades(app);
        Particiones pa = new Particiones(app);
        Nodos no = new Nodos(app);
        Zonas zo = new Zonas(app);
        Atajos at = new Atajos(app);
        // Each addProperty call also stores a default partition, which firstId reads back as p1
        // and q.
        int h = addProperty("Casa", "+1", "1", "2"), h2 = addProperty("Otra", "+2", "3", "4");
        int p1 = firstId(pa.TraerDatos(h)), p2 = (int) pa.InsertarDatos("Alta", "22", "2", h), q = firstId(pa.TraerDatos(h2));
        for (int p : new int[]{p1, p2, q}) {
            no.InsertarDatos("N" + p, 5, p, 7);
            zo.InsertarDatos("Z" + p, 3, p);
            // Each shortcut names the property that owns its partition, so the property-wide
            // delete below has rows to find and rows to leave.
            at.InsertarDatos(p == q ? h2 : h, p, "Activar", "c", null, 0);
        }
        assertEquals("Casa,+1,1,2;Otra,+2,3,4", rows(pr.TraerDatos(), 1, 3, 4, 5));
        // The default partition has null name and code and number 1; Alta shows name, code 22 and
        // number 2.
        assertEquals("null,null,1;Alta,22,2", rows(pa.TraerDatos(h), 1, 3, 4));
        assertEquals("5,N" + p2 + ",7", rows(no.TraerDatos(p2), 1, 2, 3));
        assertEquals("3,Z" + p2, rows(zo.TraerDatos(p2), 1, 2));
        // Partition p2's own row, nodes, zones and shortcuts go in four separate calls.
        pa.BorrarDatos(p2);
        no.BorrarTodoRefPartition(p2);
        zo.BorrarTodoRefPartition(p2);
        at.BorrarDatosFromParticionID(p2);
        String left = p1 + ";" + q;
        // The node, zone and shortcut tables keep the partition id in columns 4, 3 and 6; each
        // must now hold only p1 and q.
        assertEquals(left + "|" + left + "|" + left, rows(no.TraerDatos(), 4) + "|" + rows(zo.TraerDatos(), 3) + "|" + rows(at.TraerDatos(), 6));
        // Property-wide delete in AjustesFragment's order; the nodes and zones calls take the
        // property id, and only Otra and its partition q stay.
        pr.BorrarDatos(h);
        no.BorrarTodo(h);
        zo.BorrarTodo(h);
        pa.BorrarTodo(h);
        at.BorrarDatosFromPropiedadID(h);
        assertEquals("Otra|" + q + "|" + q + "|" + q + "|" + q, rows(pr.TraerDatos(), 1) + "|" + rows(pa.TraerDatos(h2), 0)
                + "|" + rows(no.TraerDatos(), 4) + "|" + rows(zo.TraerDatos(), 3) + "|" + rows(at.TraerDatos(), 6));
    }
}

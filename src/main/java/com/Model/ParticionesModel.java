/*
 * Keeps an in-memory registry of partitions, each owning its own node and zone lists, and offers
 * lookup, id allocation, editing and duplicate checks over it. The registry is one static list, so
 * every instance reads and writes the same data, and a throwaway new ParticionesModel() works as
 * an accessor. Removal is soft: Delete flags are set and entries stay in the lists. Id allocation
 * and duplicate checks therefore still see removed entries, while getTotal, if_nodes and if_zones
 * skip them.
 */
package com.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParticionesModel {
    public int _id;
    public String nombre;
    public List<NodosModel> nodos = new ArrayList<NodosModel>();
    public List<ZonasModel> zonas = new ArrayList<ZonasModel>();
    public boolean Delete;
    public boolean New;
    public String codigo;
    public String number;

    /**
     * Shared by all instances and by the static ifUnique; setPartition swaps the whole list, while
     * Clean empties it in place.
     */
    private static List<ParticionesModel> particiones = new ArrayList<ParticionesModel>();

    public void addPartition(ParticionesModel p){
        particiones.add(p);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter the registry.
     */
    public List<ParticionesModel> getPartition(){
        return particiones;
    }

    public void setPartition(List<ParticionesModel> p){
        particiones=p;
    }
    public void Clean(){
        particiones.clear();
    }

    /**
     * The next partition id is the highest existing _id plus one, deleted entries included: ids 0
     * and 3 give 4, and an empty list gives 0.
     */
    public int getId(){
        int maxid=-1;
        for (ParticionesModel p:particiones) {
            if(maxid< p._id){
                maxid=p._id;
            }
        }
        return maxid+1;
    }

    public void deletePartition(int id){
         // Placeholder for an unknown id: if nothing matches, the flags below land on this unused
         // object and the registry is unchanged. With duplicate ids the last match wins, because
         // the loop does not break.
         ParticionesModel p = new ParticionesModel();
        for (ParticionesModel a:particiones) {
            if(a._id==id){
                p=a;
            }
        }
        // Cascades the soft delete to every node and zone of the partition.
        p.Delete=true;
        List<NodosModel> n = p.nodos;
        for (NodosModel nodos:n) {
            nodos.Delete=true;
        }
        List<ZonasModel> z = p.zonas;
        for (ZonasModel zonas:z) {
            zonas.Delete=true;
        }
    }

    /**
     * Renames the first partition with this id; an unknown id leaves everything unchanged because
     * position stays -1.
     */
    public void editPartition(String name, int id){
        int position=-1;
        ParticionesModel p = new ParticionesModel();
        for (ParticionesModel a:particiones) {
            if(a._id==id){
                p=a;
                position=particiones.indexOf(a);
                break;
            }
        }
        if(position!=-1){
            p.nombre=name;
            particiones.set(position,p);
        }
    }

    /**
     * Same lookup as the name-only overload, and it also updates codigo and number.
     */
    public void editPartition(String name, String code, String number,  int id){
        int position=-1;
        ParticionesModel p = new ParticionesModel();
        for (ParticionesModel a:particiones) {
            if(a._id==id){
                p=a;
                position=particiones.indexOf(a);
                break;
            }
        }
        if(position!=-1){
            p.nombre=name;
            p.codigo=code;
            p.number=number;
            particiones.set(position,p);
        }
    }

    /**
     * Appends to the last partition with this id; with no match the node goes into a fresh
     * instance that is then dropped, so the node is lost.
     */
    public void AddNode(int id,NodosModel N){
        ParticionesModel z = new ParticionesModel();
        for (ParticionesModel p:particiones) {
            if(p._id==id){
                z=p;
            }
        }
        z.nodos.add(N);
    }

    public void AddZone(int id,ZonasModel Z){
        ParticionesModel z = new ParticionesModel();
        for (ParticionesModel p:particiones) {
            if(p._id==id){
                z=p;
            }
        }
        z.zonas.add(Z);
    }

    /**
     * Flags every node with idnode in that partition; nothing is removed from the list.
     */
    public void DeleteNode(int idnode,int id_partition){
        ParticionesModel pr = new ParticionesModel();
        for (ParticionesModel p:particiones) {
            if(p._id==id_partition){
                pr=p;
            }
        }
        for (NodosModel no:pr.nodos) {
            if(no._id==idnode){
                no.Delete=true;
            }
        }
    }

    /**
     * Zone counterpart of DeleteNode, with the same last-match lookup.
     */
    public void DeleteZone(int idzona,int id_partition){
        ParticionesModel pr = new ParticionesModel();
        for (ParticionesModel p:particiones) {
            if(p._id==id_partition){
                pr=p;
            }
        }
        for (ZonasModel zo:pr.zonas) {
            if(zo._id==idzona){
                zo.Delete=true;
            }
        }
    }

    /**
     * Counts only partitions not flagged Delete, so the total can be lower than
     * getPartition().size().
     */
    public int getTotal() {
        int _total = 0;
        for (ParticionesModel i: particiones) {
            if (i.Delete == false) {
                _total++;
            }
        }
        return _total;
    }

    /**
     * The next node id within one partition is the highest _id plus one, deleted nodes included;
     * an unknown partition yields 0.
     */
    public int get_id_node(int id){
        int maxid=-1;
        ParticionesModel pr = new ParticionesModel();
        for (ParticionesModel p:particiones) {
            if(p._id==id){
                pr=p;
            }
        }
        for (NodosModel n:pr.nodos) {
            if(maxid< n._id){
                maxid=n._id;
            }
        }
        return maxid+1;
    }

    /**
     * Zone counterpart of get_id_node, with the same rules.
     */
    public int get_id_zone(int id){
        int maxid=-1;
        ParticionesModel pr = new ParticionesModel();
        for (ParticionesModel p:particiones) {
            if(p._id==id){
                pr=p;
            }
        }
        for (ZonasModel z:pr.zonas) {
            if(maxid< z._id){
                maxid=z._id;
            }
        }
        return maxid+1;
    }

    /**
     * True when the partition has at least one node not flagged Delete; an unknown id gives false.
     */
    public boolean if_nodes(int id){
        boolean n=false;
        ParticionesModel par = new ParticionesModel();
        for (ParticionesModel p:particiones) {
            if(p._id==id){
                par=p;
            }
        }
        for (NodosModel no:par.nodos) {
            if(no.Delete==false){
                n=true;
                break;
            }
        }
        return n;
    }
    public boolean if_zones(int id){
        boolean n=false;
        ParticionesModel par = new ParticionesModel();
        for (ParticionesModel p:particiones) {
            if(p._id==id){
                par=p;
            }
        }
        for (ZonasModel zo:par.zonas) {
            if(zo.Delete==false){
                n=true;
                break;
            }
        }
        return n;
    }

    /**
     * Sorts the partition's own node list in place by numero and returns that same list, so the
     * stored order changes too; numeros 5, 2, 9 become 2, 5, 9. An unknown id returns a new empty
     * list.
     */
    public  List<NodosModel> get_nodos(int id){
        Comparator<NodosModel> comparator = new  Comparator<NodosModel>() {
            @Override
            public int compare(NodosModel c1, NodosModel c2) {
                return c1.numero-c2.numero;
            }
        };

        List<NodosModel> n = new ArrayList<NodosModel>();
        for (ParticionesModel p:particiones) {
            if(p._id==id){
                n=p.nodos;
            }
        }
        Collections.sort(n,comparator);
        return n;
    }

    /**
     * Same as get_nodos, applied to the zone list.
     */
    public List<ZonasModel> get_zonas(int id){
        Comparator<ZonasModel> comparator = new  Comparator<ZonasModel>() {
            @Override
            public int compare(ZonasModel c1, ZonasModel c2) {
                return c1.numero-c2.numero;
            }
        };
        List<ZonasModel> z = new ArrayList<ZonasModel>();
        for (ParticionesModel p:particiones) {
            if(p._id==id){
                z=p.zonas;
            }
        }
        Collections.sort(z,comparator);
        return z;
    }

   /**
    * Static, so it can be called without an instance; returns the _id of the last live partition
    * whose nombre is still null, or -1 when there is none.
    */
   public static int ifUnique(){
       int id=-1;
       for (ParticionesModel p:particiones) {
           if(p.nombre==null && p.Delete==false){
               id=p._id;
           }
       }
       return id;
   }

    /**
     * Sets id_image on the matching node directly inside the loop; the set calls afterwards store
     * the same objects back at their own positions. An unknown partition or node leaves everything
     * unchanged.
     */
    public void addimage(int idImage,int Pro_id,int id_nodo){
        int positionNodo=-1,positionPart=-1;
        ParticionesModel p = new ParticionesModel();
        for (ParticionesModel a:particiones) {
            if(a._id==Pro_id){
                p=a;
                positionPart=particiones.indexOf(a);
                break;
            }
        }
        NodosModel n = new NodosModel();
        for (NodosModel no:p.nodos) {
            if(no._id==id_nodo){
                n=no;
                n.id_image=idImage;
                positionNodo=p.nodos.indexOf(no);
                break;
            }
        }
        if(positionNodo!=-1 && positionPart!=-1){
            p.nodos.set(positionNodo,n);
            particiones.set(positionPart,p);
        }
    }

    /**
     * True when any node in the partition already uses this numero, soft-deleted nodes included.
     */
    public boolean ifRepeatNodos(int nodo,int particion){
        Boolean r=false;
        List<NodosModel> n = new ArrayList<NodosModel>();
        for (ParticionesModel p:particiones) {
            if(p._id==particion){
                n=p.nodos;
            }
        }
        for (NodosModel nx:n) {
            if(nx.numero==nodo){
                r=true;
                break;
            }
        }
        return r;
    }

    /**
     * Zone counterpart of ifRepeatNodos, which also counts deleted zones.
     */
    public boolean ifRepeatZonas(int zona,int particion){
        Boolean r=false;
        List<ZonasModel> n = new ArrayList<ZonasModel>();
        for (ParticionesModel p:particiones) {
            if(p._id==particion){
                n=p.zonas;
            }
        }
        for (ZonasModel nx:n) {
            if(nx.numero==zona){
                r=true;
                break;
            }
        }
        return r;
    }


    /**
     * True when any partition, deleted or not, already has this number; the value "1" is exempt
     * and always yields false.
     */
    public boolean validateNumber(String number){
        boolean r = false;
        if(!"1".equals(number)){
            for (ParticionesModel p:particiones) {
                if(p.number!=null && p.number.equals(number)){
                    return true;
                }
            }
        }else {
            r=false;
        }

    return r;
    }

    /**
     * Returns the number of the first partition with this id, "" when none matches, or null when
     * that partition has no number set.
     */
    public String getPartitionNumber(int id){
        String number="";
        for (ParticionesModel p:particiones) {
            if(p._id==id){
               number=p.number;
               break;
            }
        }
        return number;
    }
}

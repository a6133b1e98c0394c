/*
 * Mutable node record; ParticionesModel sets Delete to mark a node removed instead of dropping it.
 */
package com.Model;

public class NodosModel {
     public int _id;
     public String nombre;
     public int numero;
     public int id_image;
     public boolean Delete;
     public boolean New;
}

/*
 * Mutable zone record; ParticionesModel sets Delete to mark a zone removed instead of dropping it.
 */
package com.Model;

public class ZonasModel {
    public int _id;
    public String nombre;
    public int numero;
    public boolean Delete;
    public boolean New;
}

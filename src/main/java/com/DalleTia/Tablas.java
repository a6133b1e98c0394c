/*
 * Defines the SQLite schema and builds it through SQLiteOpenHelper. A fresh database gets all
 * eight tables from onCreate in one pass, while an existing one opened with a higher version goes
 * through onUpgrade, which adds only what older versions lacked. Houses own partitions, and
 * partitions own nodes and zones through foreign keys that cascade on delete; the other tables
 * stand alone. Both paths share the poll statement, so editing it also changes what upgrades from
 * version 1 or 2 create.
 */
package com.DalleTia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper es la clase principal de SQLite, con esta se puede abrir la base de datos.
 * al crearse por primera vez se requiere implementar las clases: onCreate y onUpgrade.
 * onCreate: Es en ella donde se codifica lacreacion directa de las tablas.
 * onUpgrade: Es el cambio o actualizacion de la versión de la base de datos.
 */
public class Tablas extends SQLiteOpenHelper {

    // Base de datos

    private static final String DATABASE_POLL =
            "CREATE TABLE poll (" +
                    "id text," +
                    "email text," +
                    "name text," +
                    "localidad text," +
                    "provincia text" +
                    ")";

    /**
     * Every column but _id is required; _id autoincrements and is what partitions point to through
     * HOUSE_REF.
     */
    private static final String DATABASE_PROPIEDADES =
            "CREATE TABLE House (" +
                    "_id integer primary key autoincrement, " +
                    "name text not null, " +
                    "image_index blob not null, " +
                    "cellphone text not null, " +
                    "mastercode text not null," +
                    "personalcode text not null)";
    /**
     * personalcode and numberpartition are the same columns onUpgrade adds to version 1 databases,
     * so both paths end with matching partition columns.
     */
    private static final String DATABASE_PARTICIONES =
            " CREATE TABLE partitions (" +
                    "_id integer primary key autoincrement, " +
                    "name text, " +
                    "HOUSE_REF integer not null," +
                    "personalcode text," +
                    "numberpartition text," +
                    "FOREIGN KEY (house_ref) REFERENCES House (_id) ON DELETE CASCADE" +
                    ");";
    private static final String DATABASE_PARTITION_NODE =
            " CREATE TABLE nodes (" +
                    "_id integer primary key autoincrement, " +
                    "number integer not null, " +
                    "name text not null," +
                    "image_index integer, " +
                    "partition_ref integer not null, " +
                    " FOREIGN KEY (partition_ref) REFERENCES partitions (_id) ON DELETE CASCADE" +
                    ")";
    /**
     * Zones, like nodes, hang off a partition, so deleting a house removes its partitions and,
     * through them, their nodes and zones.
     */
    private static final String DATABASE_PARTITION_ZONE =
            " CREATE TABLE zones (" +
                    "_id integer primary key autoincrement, " +
                    "number integer not null, " +
                    "name text not null, " +
                    "partition_ref integer not null, " +
                    " FOREIGN KEY (partition_ref) REFERENCES partitions (_id) ON DELETE CASCADE" +
                    ");";
    private static final String DATABASE_SECURITY_CODE = " CREATE TABLE pin (" +
            "code integer)";
    /**
     * house_ref and partition_ref carry no FOREIGN KEY clause, so rows here are not removed by the
     * cascades that reach nodes and zones.
     */
    private static final String DATABASE_ATAJOS =
            "CREATE TABLE atajos (" +
                    "_id integer primary key autoincrement," +
                    "name text not null," +
                    "command text not null," +
                    "otros text," +
                    "image_index integer not null," +
                    "house_ref integer not null," +
                    "partition_ref integer not null" +
                    ");";
    private static final String DATABASE_BACKUP = "CREATE TABLE BackupKey (" +
            "name text)";

    /**
     * The version passed in picks the path: with no database file onCreate runs, and with a lower
     * stored version onUpgrade runs with that stored value as oldversion.
     */
    public Tablas(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(DATABASE_PROPIEDADES);
        db.execSQL(DATABASE_PARTICIONES);
        db.execSQL(DATABASE_PARTITION_NODE);
        db.execSQL(DATABASE_PARTITION_ZONE);
        db.execSQL(DATABASE_SECURITY_CODE);
        db.execSQL(DATABASE_ATAJOS);
        db.execSQL(DATABASE_BACKUP);
        db.execSQL(DATABASE_POLL);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newVersion) {

        // Each case adds what its old version lacked and falls through into the next, so a
        // version 1 database also gets what version 2 lacked.
        switch (oldversion) {
            // Example: a version 1 database runs both ALTERs, creates BackupKey, then falls into
            // case 2 and creates poll; a version 2 database runs only the poll statement; any
            // other value runs nothing.
            case 1:
                db.execSQL("ALTER TABLE partitions ADD personalcode text");
                db.execSQL("ALTER TABLE partitions ADD numberpartition text");
                db.execSQL("CREATE TABLE BackupKey (" +
                        "name text)");
            case 2:
                db.execSQL(DATABASE_POLL);
            default:
                break;
        }
    }
}

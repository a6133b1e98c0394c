/*
 * Holds the application's C2D_MESSAGE permission name as a string constant.
 */
package com.melrivio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.melrivio.permission.C2D_MESSAGE";
    }
}

/*
 * Holds a permission name string constant inside a nested permission class.
 */
package com.renvoTro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.renvoTro.permission.C2D_MESSAGE";
    }
}

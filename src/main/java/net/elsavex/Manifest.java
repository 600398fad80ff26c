/*
 * Declares the permission name C2D_MESSAGE as a constant under this app's package.
 */
package net.elsavex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="net.elsavex.permission.C2D_MESSAGE";
    }
}

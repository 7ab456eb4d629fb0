/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package ir.lormevel.shobahat;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "ir.lormevel.shobahat.permission.C2D_MESSAGE";
    }
}

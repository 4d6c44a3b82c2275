/*
 * Holds the name of the app's custom C2D_MESSAGE permission as a constant.
 */
package at.seldato.kontomanager;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "at.seldato.kontomanager.permission.C2D_MESSAGE";
    }
}

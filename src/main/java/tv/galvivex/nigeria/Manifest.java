/*
 * Holds the C2D_MESSAGE permission name as a constant string for code lookups.
 */
package tv.galvivex.nigeria;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "tv.galvivex.nigeria.methods.permission.C2D_MESSAGE";
    }
}

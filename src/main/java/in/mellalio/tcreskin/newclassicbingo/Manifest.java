/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package in.mellalio.tcreskin.newclassicbingo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "in.mellalio.tcreskin.newclassicbingo.C2D_MESSAGE";
    }
}

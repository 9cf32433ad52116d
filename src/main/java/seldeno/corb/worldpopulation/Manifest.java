package seldeno.corb.worldpopulation;

/**
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "seldeno.corb.worldpopulation.permission.C2D_MESSAGE";
    }
}

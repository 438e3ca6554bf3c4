/*
 * Exposes the C2D_MESSAGE permission name as a constant string.
 */
package com.pribelix.interstitials;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalriria.myvegas.permission.C2D_MESSAGE";
    }
}

package com.quadedor.dreamlife;

public final class Manifest {
    /**
     * Permission names carry the app package prefix, so this one belongs only to this app.
     */
    public static final class permission {
        /**
         * Permission Required to receive C2D Messages
         */
        public static final String C2D_MESSAGE="com.quadedor.dreamlife.permission.C2D_MESSAGE";
    }
}

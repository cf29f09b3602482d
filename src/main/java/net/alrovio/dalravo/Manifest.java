/*
 * Exposes the custom permission name as a string constant that other code can reference.
 */
package net.alrovio.dalravo;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "net.alrovio.dalravo.permission.JPUSH_MESSAGE";
    }
}

/*
 * Holds one compile-time boolean constant, ENABLED, set to true.
 */
package org.zalravia.alarmlady;

public final class Flags {
    public static final boolean ENABLED = true;
}

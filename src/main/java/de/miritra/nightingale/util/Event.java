/*
 * Memberless marker; without @Retention it is invisible to runtime reflection.
 */
package de.miritra.nightingale.util;

public @interface Event {
}

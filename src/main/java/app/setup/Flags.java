/*
 * Holds one constant, DISABLED, a boxed Boolean whose value is false.
 */
package app.setup;

public abstract class Flags {

    public static final Boolean DISABLED = Boolean.FALSE;
}

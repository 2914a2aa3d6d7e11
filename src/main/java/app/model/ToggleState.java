/*
 * Mutable flag holder whose enabled field starts true.
 */
package app.model;

public class ToggleState {
    public boolean enabled = true;
}

// Stand-in for material-dialogs' DialogAction (not the real library): which of the three dialog
// buttons was pressed, handed to the button callbacks.
package d.b.a;

public enum b_2 {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}

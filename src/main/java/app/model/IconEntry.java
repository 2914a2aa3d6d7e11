/*
 * Plain holder pairing a Drawable icon with its label and position; the no-argument form leaves
 * index at -1 and both references null.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class IconEntry {

    public int index = -1;
    public String label;
    public Drawable icon;

    public IconEntry(int index, String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
        this.index = index;
    }

    public IconEntry() {
        this(-1, null, null);
    }
}

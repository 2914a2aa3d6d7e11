package app.core.base.model;

import d.i.a.f.a_2;

/**
 * One crop-ratio tab: its name and the icons shown when it is selected and when it is not.
 */
public class RatioItem implements a_2 {

    public final String title;
    public final int selectedIcon;
    public final int unselectedIcon;

    public RatioItem(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}

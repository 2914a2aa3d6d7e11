// Stand-in for ActionItemBadge's BadgeStyle (not the real library): the colours of a menu-item
// badge.
package d.q.a.a;

public class b {
    public final int backgroundColor;
    public final int textColor;

    public b(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }
}

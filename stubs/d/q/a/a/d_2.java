// Stand-in for ActionItemBadge's badge styles (not the real library).
package d.q.a.a;

public enum d_2 {
    CLASH(new b(0xFFF44336, 0xFFFFFFFF));

    public final b a;

    d_2(b style) {
        a = style;
    }
}

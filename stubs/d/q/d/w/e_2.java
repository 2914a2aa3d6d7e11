// Stand-in for MaterialDrawer's StringHolder (not the real library): a text given directly or as a
// string resource.
package d.q.d.w;

import android.content.Context;

public class e_2 {
    private final String text;
    private final int textRes;

    public e_2(String text) {
        this.text = text;
        this.textRes = -1;
    }

    public e_2(int textRes) {
        this.text = null;
        this.textRes = textRes;
    }

    public String getText(Context context) {
        return textRes != -1 ? context.getString(textRes) : text;
    }
}

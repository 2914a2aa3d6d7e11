// Stand-in for Firebase Dynamic Links' getDynamicLink call under its obfuscated name (not the real
// library). The pending link is the launch intent's data Uri: a long dynamic link
// (https://<domain>/?link=<deep link>&...) gives its "link" parameter as the deep link, any other
// Uri is the deep link itself; no data gives no link (null).
package d.k.c.m.c;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import d.k.a.c.e.h.TaskApiCall;
import d.k.a.c.m.i0;
import d.k.c.m.b_2;

public class i_2 extends TaskApiCall<b_2> {

    private final String dynamicLink;

    public i_2(d.k.c.h.a.a_2 analyticsConnector, String dynamicLink) {
        this.dynamicLink = dynamicLink;
    }

    @Override
    protected void run(Context context, i0<b_2> task) {
        if (dynamicLink == null || dynamicLink.isEmpty()) {
            task.setResult(null);
            return;
        }
        Uri uri = Uri.parse(dynamicLink);
        String deepLink = uri.isHierarchical() ? uri.getQueryParameter("link") : null;
        task.setResult(new b_2(new DynamicLinkData(deepLink != null ? deepLink : dynamicLink)));
    }
}

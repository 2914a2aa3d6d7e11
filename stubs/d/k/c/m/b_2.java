// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData under its obfuscated name (not the
// real library): a = the link data.
package d.k.c.m;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class b_2 {

    public final DynamicLinkData a;

    public b_2(DynamicLinkData data) {
        a = data;
    }
}

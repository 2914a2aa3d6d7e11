// Stand-in for Glide's RequestOptions under its obfuscated name (not the real library):
// wraps a real com.bumptech.glide.request.RequestOptions.
package d.e.a.r;

import com.bumptech.glide.request.RequestOptions;

public class g_2 {

    public RequestOptions options = new RequestOptions();

    /** override(width, height) */
    public g_2 r(int width, int height) {
        options = options.override(width, height);
        return this;
    }
}

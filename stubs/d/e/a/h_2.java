// Stand-in for Glide's RequestBuilder under its obfuscated name (not the real library):
// each member hands on to the real com.bumptech.glide.RequestBuilder.
package d.e.a;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;

import d.e.a.r.b_2;
import d.e.a.r.g_2;

public class h_2<T> {

    private RequestBuilder<T> builder;

    h_2(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /** placeholder(int) */
    public h_2<T> s(int resourceId) {
        builder = builder.placeholder(resourceId);
        return this;
    }

    /** error(int) */
    public h_2<T> i(int resourceId) {
        builder = builder.error(resourceId);
        return this;
    }

    /** circleCrop() */
    public h_2<T> d() {
        builder = builder.circleCrop();
        return this;
    }

    /** centerCrop() */
    public h_2<T> j() {
        builder = builder.centerCrop();
        return this;
    }

    /** apply(RequestOptions) */
    public h_2<T> F_2(g_2 options) {
        builder = builder.apply(options.options);
        return this;
    }

    /** listener(RequestListener) */
    public h_2<T> K(RequestListener<T> listener) {
        builder = builder.listener(listener);
        return this;
    }

    /** load(String) */
    public h_2<T> N(String model) {
        builder = builder.load(model);
        return this;
    }

    /** submit(): the load runs in the background; get() on the result waits for it. */
    public b_2<T> P() {
        return new b_2<>(builder.submit());
    }

    /** into(ImageView) */
    public void J(ImageView view) {
        builder.into(view);
    }
}

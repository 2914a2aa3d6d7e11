// Stand-in for Glide's FutureTarget under its obfuscated name (not the real library):
// wraps the real com.bumptech.glide.request.FutureTarget returned by submit().
package d.e.a.r;

import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.ExecutionException;

public class b_2<T> {

    public final FutureTarget<T> target;

    public b_2(FutureTarget<T> target) {
        this.target = target;
    }

    /** Blocks until the resource is loaded; must not be called on the main thread. */
    public T get() throws ExecutionException, InterruptedException {
        return target.get();
    }
}

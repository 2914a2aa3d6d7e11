// Stand-in for Firebase's FirebaseApp under its obfuscated name (not the real library): the one
// default app of the process, made on first use with the process' Application (the real one is
// set up at process start), and its component container d_4.
package d.k.c;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    private static c_2 defaultApp;

    private final Context context;
    /** The components of the app. */
    public final Components d_4;

    private c_2(Context context) {
        this.context = context;
        d_4 = new Components(context);
    }

    /** getInstance: the default app. */
    public static synchronized c_2 d() {
        if (defaultApp == null) {
            Application application = ActivityThread.currentApplication();
            if (application == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            defaultApp = new c_2(application);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** checkNotDeleted: the default app is never deleted. */
    public void a() {
    }

    /** The component container: one instance per component type, made on first request. */
    public static final class Components {

        private final Context context;
        private final Map<Class<?>, Object> instances = new HashMap<>();

        Components(Context context) {
            this.context = context;
        }

        public synchronized <T> T a(Class<T> type) {
            Object component = instances.get(type);
            if (component == null && type == d.k.c.m.a_2.class) {
                component = new d.k.c.m.c.e_2(new d.k.a.c.e.h.b_2<>(context), null);
                instances.put(type, component);
            }
            if (component == null) {
                throw new IllegalArgumentException("No component registered for " + type.getName());
            }
            return type.cast(component);
        }
    }
}

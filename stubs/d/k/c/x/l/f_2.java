// Stand-in for Firebase Remote Config's ConfigContainer under its obfuscated name (not the real
// library): one set of config values (defaults, fetched or active), made with the builder b().
package d.k.c.x.l;

import org.json.JSONException;
import org.json.JSONObject;

public class f_2 {

    private final JSONObject configs;

    private f_2(JSONObject configs) {
        this.configs = configs;
    }

    public static b_2 b() {
        return new b_2();
    }

    /** The value of a key as a string, or null when the key is not set. */
    public String value(String key) {
        return configs.has(key) ? configs.opt(key).toString() : null;
    }

    public static class b_2 {

        /** The config values. */
        public JSONObject a = new JSONObject();

        /** Builds a container holding a copy of the values. */
        public f_2 a() throws JSONException {
            return new f_2(new JSONObject(a.toString()));
        }
    }
}

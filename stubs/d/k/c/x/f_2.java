// Stand-in for Firebase Remote Config's FirebaseRemoteConfig under its obfuscated name (not the real
// library; member names as the app uses them). The real-named
// com.google.firebase.remoteconfig.FirebaseRemoteConfig reads the same values.
//
// Values come from three containers: the defaults (cache f; seeded when the instance is made from
// the app's xml resource "remote_config_defaults", which RemoteConfigManager.fetchConfig applies
// again), the fetched values and the active ones. fetch (b) reads the "entries" object of the
// settings file stubs/data/remote-config.json (or the file named by -Dclashgear.remoteconfig),
// standing in for the Remote Config server; a missing file fetches no values. activate (a) makes
// the last fetched values active. Getters read an active value first, then the default.
package d.k.c.x;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import d.k.a.c.m.h_2;
import d.k.a.c.m.i0;
import d.k.c.x.l.ConfigCache;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public class f_2 {

    public static final String PROPERTY = "clashgear.remoteconfig";
    public static final String DEFAULT_PATH = "stubs/data/remote-config.json";
    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static f_2 instance;

    /** The application context. */
    public final Context a;
    /** Executor of config work: the main thread. */
    public final Executor c = d.k.a.c.m.j_2.a;
    /** The defaults. */
    public final ConfigCache f = new ConfigCache();

    private d.k.c.x.l.f_2 fetched;
    private d.k.c.x.l.f_2 active;
    private long lastFetchMillis;

    private f_2(Context context) {
        a = context;
        seedDefaults();
    }

    public static synchronized f_2 d() {
        if (instance == null) {
            instance = new f_2(d.k.c.c_2.d().getApplicationContext());
        }
        return instance;
    }

    /** fetch: reads the settings file unless the last fetch is younger than the expiration. */
    public h_2<Void> b(long cacheExpirationSeconds) {
        i0<Void> task = new i0<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (fetched != null && now - lastFetchMillis < cacheExpirationSeconds * 1000L) {
                task.setResult(null);
                return task;
            }
            File file = new File(System.getProperty(PROPERTY, DEFAULT_PATH));
            try {
                d.k.c.x.l.f_2.b_2 builder = d.k.c.x.l.f_2.b();
                if (file.exists()) {
                    JSONObject template = new JSONObject(
                            new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    JSONObject entries = template.optJSONObject("entries");
                    builder.a = entries != null ? entries : new JSONObject();
                }
                fetched = builder.a();
                lastFetchMillis = now;
            } catch (IOException | JSONException e) {
                Log.w(TAG, "Fetch failed: cannot read " + file.getAbsolutePath(), e);
                task.setException(e);
                return task;
            }
        }
        task.setResult(null);
        return task;
    }

    /** activate: true when fetched values not yet active were made active. */
    public h_2<Boolean> a() {
        boolean activated;
        synchronized (this) {
            activated = fetched != null && fetched != active;
            if (activated) {
                active = fetched;
            }
        }
        return d.k.a.c.e.k.r.a_2.s0(activated);
    }

    /** getString: "" when no value is set. */
    public String f(String key) {
        String value = value(key, active);
        if (value == null) {
            value = value(key, f.current());
        }
        return value != null ? value : "";
    }

    /** getBoolean: false when no value reads as a boolean. */
    public boolean c(String key) {
        for (d.k.c.x.l.f_2 configs : new d.k.c.x.l.f_2[]{active, f.current()}) {
            String value = value(key, configs);
            if (value != null && TRUE.matcher(value).matches()) {
                return true;
            }
            if (value != null && FALSE.matcher(value).matches()) {
                return false;
            }
        }
        return false;
    }

    /** getLong: 0 when no value reads as a number. */
    public long e(String key) {
        for (d.k.c.x.l.f_2 configs : new d.k.c.x.l.f_2[]{active, f.current()}) {
            String value = value(key, configs);
            if (value != null) {
                try {
                    return Long.parseLong(value.trim());
                } catch (NumberFormatException ignored) {
                    // not a number, try the next source
                }
            }
        }
        return 0L;
    }

    private static String value(String key, d.k.c.x.l.f_2 configs) {
        return configs == null ? null : configs.value(key);
    }

    /** Reads <defaultsMap><entry><key/><value/></entry>...</defaultsMap> from the app's resource. */
    private void seedDefaults() {
        Resources resources = a.getResources();
        int id = resources.getIdentifier("remote_config_defaults", "xml", a.getPackageName());
        if (id == 0) {
            return;
        }
        JSONObject defaults = new JSONObject();
        try {
            XmlResourceParser xml = resources.getXml(id);
            String tag = null;
            String key = null;
            String value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName()) && key != null) {
                        defaults.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = xml.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = xml.getText();
                }
            }
            d.k.c.x.l.f_2.b_2 builder = d.k.c.x.l.f_2.b();
            builder.a = defaults;
            f.e(builder.a());
        } catch (XmlPullParserException | IOException | JSONException e) {
            Log.e(TAG, "Cannot read the defaults resource", e);
        }
    }
}

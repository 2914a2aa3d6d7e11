/*
 * Diffs a comma-separated list of push topics against the list saved by the previous run, then
 * subscribes or unsubscribes through TopicManager to match. fetchConfig and forceFetchConfig both
 * end in nested callbacks that call updateSubscriptions. fetchConfig first parses key/value
 * defaults from the remote_config_defaults XML resource. It then uses a cache expiration of 3600
 * seconds, or zero for one call after CONFIG_STALE was set. forceFetchConfig always passes zero.
 * CONFIG_STALE is shared with NotificationDispatcher through the default preferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import app.prefs.AppPrefs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import d.k.a.c.m.h_2;

import d.k.c.x.f_2;

import io.desarrollar.clashgear.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RemoteConfigManager {
    private static final String TAG = RemoteConfigManager.class.getSimpleName();
    /**
     * Set by a FETCH_CONFIG notification in NotificationDispatcher and cleared by the next
     * fetchConfig call, which then fetches with zero cache expiration.
     */
    public static final String CONFIG_STALE = "CONFIG_STALE";
    /**
     * Holds the raw subscription string saved by the last fully completed updateSubscriptions run.
     */
    public static final String SUBSCRIPTION_VIA_CONFIG = "SUBSCRIPTION_VIA_CONFIG";

    /**
     * Entries are split on commas with any whitespace around them, and only topics found in one
     * list but not the other are touched. For example, old "news, tips" and new "tips,offers"
     * unsubscribe news and subscribe offers, leaving tips alone. The string saved afterwards is
     * the new value as read, not the split list.
     */
    public static void updateSubscriptions(Context context) {
        String oldSubscriptions = AppPrefs.getString(context, SUBSCRIPTION_VIA_CONFIG, "");
        String newSubscriptions = f_2.d().f("subscription");

        Log.d(TAG, "Previous Subscriptions in sharedPref: " + oldSubscriptions);
        Log.d(TAG, "New subscriptions in config: "+ newSubscriptions);

        LinkedList<String> oldTopics = new LinkedList<>(Arrays.asList(oldSubscriptions.trim().split("\\s*,\\s*")));

        LinkedList<String> newTopics = new LinkedList<>(Arrays.asList(newSubscriptions.trim().split("\\s*,\\s*")));

        Log.d(TAG, "old topics count: " + oldTopics.size());
        Log.d(TAG, "new topics count: "+ newTopics.size());

        FirebaseMessaging.a();

        try {
            for (String topic : oldTopics) {
                if (!newTopics.contains(topic)) {
                    TopicManager.unsubscribe(context, topic);
                }
            }
            for (String topic : newTopics) {
                if (!oldTopics.contains(topic))
                    TopicManager.subscribe(context, topic);
            }
        } catch (Exception ex) {
            // If any TopicManager call throws, the remaining calls are skipped and the old list
            // stays saved, so the next run repeats the same diff.
            ex.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(ex);
            AnalyticsTracker.getInstance(context).logEventWithAction("Error", "Remote Config", "Failed to update subscription via config");
            return;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This is written only when the loops completed, so the next diff starts from the new list.
        // commit() writes before returning.
        sharedPreferences.edit().putString(SUBSCRIPTION_VIA_CONFIG, newSubscriptions).commit();
    }

    public static void forceFetchConfig(final Context context) {
        f_2 firebaseRemoteConfig = f_2.d();

        // Zero here, unlike the 3600 that fetchConfig uses when the stale flag is not set.
        long cacheExpiration = 0L;

        firebaseRemoteConfig.b(cacheExpiration).d(new d.k.a.c.m.d_2<Void>() {
            @Override
            public void a(@NonNull h_2<Void> task) {
                Log.d(TAG, "forcefully fetched config");

                f_2.d().a().d(new d.k.a.c.m.d_2<Boolean>() {
                    @Override
                    public void a(@NonNull h_2<Boolean> task) {
                        Log.d(TAG, "forcefully activated config");

                        // updateSubscriptions runs only in the innermost callback, after both
                        // chained steps. Its exceptions go to Crashlytics instead of escaping the
                        // callback.
                        try {
                            updateSubscriptions(context);
                        } catch (Exception ex) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike forceFetchConfig, this applies the settings and the XML defaults on every call,
     * before starting the fetch.
     */
    public static void fetchConfig(final Context context) {
        f_2 firebaseRemoteConfig = f_2.d();

        // minimum fetch interval of one hour
        d.k.c.x.g_2.b_2 configSettingsBuilder = new d.k.c.x.g_2.b_2();
        configSettingsBuilder.c = 3600L;
        d.k.c.x.g_2 configSettings = new d.k.c.x.g_2(configSettingsBuilder, null);
        d.k.a.c.e.k.r.a_2.k(firebaseRemoteConfig.c, new d.k.c.x.e_2(firebaseRemoteConfig, configSettings));

        // default config values from the XML resource
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = firebaseRemoteConfig.a.getResources();
            // With no resources, the defaults map stays empty and the method carries on to the
            // fetch.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                try {
                // A start tag records its name, and text under key or value fills that slot. Each
                // closing tag clears the name, so text outside a tag is ignored. A closing entry
                // tag stores the pair only if both parts were seen, then resets them. For example,
                // <entry><key>a</key><value>1</value></entry> adds a=1, while an entry without a
                // value logs a warning and adds nothing.
                int eventType = xml.getEventType();
                String tagName = null;
                String key = null;
                String value = null;
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        switch (tagName) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                        }
                    }
                }
                } finally {
                    // The parser is closed even if parsing throws.
                    xml.close();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse error, entries stored before it are kept and still used below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        try {
            d.k.c.x.l.f_2.b_2 defaultsBuilder = d.k.c.x.l.f_2.b();
            // The map, which may be empty, becomes a JSONObject of string values.
            defaultsBuilder.a = new JSONObject(defaults);
            d.k.c.x.l.f_2 defaultsContainer = defaultsBuilder.a();
            firebaseRemoteConfig.f.e(defaultsContainer).t(d.k.c.x.a_2.a);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            d.k.a.c.e.k.r.a_2.s0(null);
        }

        long cacheExpiration = 3600L; // fetch at most once every hour

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // The flag is cleared before the fetch starts, so only this call uses zero. Later
            // calls go back to 3600 until another FETCH_CONFIG notification sets the flag again.
            // apply() writes asynchronously.
            boolean isConfigStale = sharedPreferences.getBoolean(CONFIG_STALE, false);

            if (isConfigStale) {
                cacheExpiration = 0L;
                sharedPreferences.edit().putBoolean(CONFIG_STALE, false).apply();
            }

            // fetch config from Firebase Remote Config based on fetch policy defined by cacheExpiration duration
            firebaseRemoteConfig.b(cacheExpiration).d(new d.k.a.c.m.d_2<Void>() {
                @Override
                public void a(@NonNull h_2<Void> task) {
                    Log.d(TAG, "fetched config");

                    f_2.d().a().d(new d.k.a.c.m.d_2<Boolean>() {
                        @Override
                        public void a(@NonNull h_2<Boolean> task) {
                            Log.d(TAG, "activated config");

                            try {
                                updateSubscriptions(context);

                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            }
                        }
                    });
                }
            });
        }
}

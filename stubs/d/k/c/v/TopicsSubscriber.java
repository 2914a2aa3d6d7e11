// Stand-in for Firebase Cloud Messaging's topics subscriber (not the real library; chain-only type,
// the result of FirebaseMessaging.c): keeps the set of topics this app instance is subscribed to.
// Tests read it with getTopics().
package d.k.c.v;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class TopicsSubscriber {

    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private final Set<String> topics = new LinkedHashSet<>();

    public synchronized Set<String> getTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
    }

    synchronized void subscribe(String topic) {
        topics.add(checkTopic(topic));
    }

    synchronized void unsubscribe(String topic) {
        topics.remove(checkTopic(topic));
    }

    private static String checkTopic(String topic) {
        if (topic != null && topic.startsWith("/topics/")) {
            topic = topic.substring("/topics/".length());
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        return topic;
    }
}

// Stand-in for Firebase Cloud Messaging's subscribe-to-topic continuation under its obfuscated
// name (not the real library).
package d.k.c.v;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class h_2 implements SuccessContinuation<TopicsSubscriber, Void> {

    private final String topic;

    public h_2(String topic) {
        this.topic = topic;
    }

    @Override
    public Task<Void> then(TopicsSubscriber subscriber) {
        subscriber.subscribe(topic);
        return d.k.a.c.e.k.r.a_2.s0(null);
    }
}

// Stand-in for Firebase Messaging's topics (Firebase is not served here), under the names that
// MainActivity uses: it keeps the topics this app is subscribed to.
package c.c.c.i;

import java.util.Set;
import java.util.TreeSet;

public class a_2 {
    private static final a_2 instance = new a_2();
    public final Set<String> topics = new TreeSet<>();

    /** The instance. */
    public static a_2 a() {
        return instance;
    }

    /** Subscribes to a topic. */
    public synchronized void a(String topic) {
        topics.add(topic);
    }

    /** Unsubscribes from a topic. */
    public synchronized void b(String topic) {
        topics.remove(topic);
    }
}

// Stand-in for Navigation's graph (androidx navigation is not served here), read from an XML
// resource: <navigation startDestination> with <fragment android:id android:name android:label>
// destinations and <action android:id destination popUpTo popUpToInclusive> actions.
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavGraph extends NavDestination implements Iterable<NavDestination> {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** The start destination's id. */
    public int startDestination;
    public final List<NavDestination> nodes = new ArrayList<>();

    public static NavGraph inflate(Context context, int xmlId) {
        NavGraph graph = new NavGraph();
        NavDestination current = graph;
        try (XmlResourceParser parser = context.getResources().getXml(xmlId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && "fragment".equals(parser.getName())) {
                    current = graph;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only one graph level is read. A nested navigation element would overwrite this
                // start id and its fragments would join the root list, whereas the library keeps a
                // nested graph as a destination of its own.
                if ("navigation".equals(parser.getName())) {
                    graph.startDestination = parser.getAttributeResourceValue(null, "startDestination", 0);
                } else if ("fragment".equals(parser.getName())) {
                    current = new NavDestination();
                    current.id = parser.getAttributeResourceValue(ANDROID, "id", 0);
                    current.name = parser.getAttributeValue(ANDROID, "name");
                    int label = parser.getAttributeResourceValue(ANDROID, "label", 0);
                    current.label = label != 0 ? context.getText(label) : parser.getAttributeValue(ANDROID, "label");
                    current.parent = graph;
                    graph.nodes.add(current);
                } else if ("action".equals(parser.getName())) {
                    current.actions.put(parser.getAttributeResourceValue(ANDROID, "id", 0), new int[]{
                            parser.getAttributeResourceValue(null, "destination", 0),
                            parser.getAttributeResourceValue(null, "popUpTo", 0),
                            parser.getAttributeBooleanValue(null, "popUpToInclusive", false) ? 1 : 0});
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read navigation graph " + xmlId, e);
        }
        return graph;
    }

    public NavDestination findNode(int id) {
        for (NavDestination node : nodes) {
            if (node.id == id) {
                return node;
            }
        }
        return null;
    }

    @Override
    public Iterator<NavDestination> iterator() {
        return nodes.iterator();
    }
}

// Stand-in for Navigation's iterator over a graph's destinations (androidx navigation is not
// served here).
package b.q;

import java.util.Iterator;

public class j$a implements Iterator<i> {
    private final Iterator<i> nodes;

    public j$a(j graph) {
        nodes = graph.nodes.iterator();
    }

    @Override
    public boolean hasNext() {
        return nodes.hasNext();
    }

    @Override
    public i next() {
        return nodes.next();
    }
}

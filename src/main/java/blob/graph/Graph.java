package blob.graph;

/** Graph types. */
public final class Graph {
    /** A point of a graph, in pixels from the graph's corner. */
    public static final class Point {
        public float x;
        public float y;
    }
}

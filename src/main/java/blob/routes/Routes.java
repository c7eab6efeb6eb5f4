package blob.routes;

/** Audio links between channel types. */
public final class Routes {
    private Routes() {
    }

    /** A link from one channel type to another, by their ids. */
    public static final class Link {
        public final int from;
        public final int to;

        private Link(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public static Link between(int from, int to) {
            return new Link(from, to);
        }
    }
}

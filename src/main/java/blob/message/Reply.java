package blob.message;

/** The console's answer to a request, by the request's key. */
public final class Reply {
    public final Request request;

    public static final class Request {
        public final String key;

        public Request(String key) {
            this.key = key;
        }
    }

    public Reply(String key) {
        this.request = new Request(key);
    }
}

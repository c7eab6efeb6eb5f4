package blob.login;

/** One account to log in with. */
public final class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}

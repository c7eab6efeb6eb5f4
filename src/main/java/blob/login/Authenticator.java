/*
 * Offers a console's users as login choices and checks a password by logging in through the
 * console link given at construction. usersOf wraps each name of a UserList as a User, and check
 * passes that user's name and the password to the link.
 */
package blob.login;

import blob.connection.ConsoleLink;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks a user's password with the console itself.
 */
public final class Authenticator {
    /** Input type of the password field: hidden text. */
    public static final int PASSWORD = 1;
    private final ConsoleLink link;

    public Authenticator(ConsoleLink link) {
        this.link = link;
    }

    public String getAccountLabel() {
        return "Log in to the console as one of its users";
    }

    public int getInputType() {
        return PASSWORD;
    }

    public List<User> usersOf(UserList users) {
        List<User> options = new ArrayList<>();
        for (String name : users.names) {
            options.add(new User(name));
        }
        return options;
    }

    public boolean check(String password, User user) {
        try {
            return this.link.login(user.getName(), password);
        } catch (IOException e) {
            // A failed exchange with the console counts as a wrong password, so callers only ever
            // get true or false.
            return false;
        }
    }
}

package blob.login;

import java.util.ArrayList;
import java.util.List;

/** The user accounts of a console, by name. */
public final class UserList {
    public final List<String> names = new ArrayList<>();
}

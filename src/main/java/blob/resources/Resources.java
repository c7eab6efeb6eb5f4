package blob.resources;

import java.net.URL;

/** Files that ship with the program, found beside a class. */
public final class Resources {

    public static URL find(String name, Class<?> owner) {
        return owner.getResource(name);
    }
}

package blob.registry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The id under which a service is registered. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Registered {
    String id();
}

package blob.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The id under which a console service is looked up. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleId {
    String value();
}

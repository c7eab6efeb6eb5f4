package blob.persist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a part that stored copies keep: under its key, in the categories of its flags (1 config,
 * 2 gate, 4 EQ, 8 dynamics, 16 mix).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Persist {
    int flags() default 0;

    String key() default "";
}

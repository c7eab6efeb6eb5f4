package blob.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field whose object is kept for the owner's whole life. */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Retained {
}

package blob.styles;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How an element item is drawn. */
public final class ItemStyles {
    public static final int SOLID = 0;
    /** Half transparent, e.g. copies being placed. */
    public static final int FADED = 1;

    /** An int that is one of SOLID and FADED. */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface Opacity {
    }
}

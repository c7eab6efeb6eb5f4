package blob.signal;

import java.util.function.UnaryOperator;

/** How a channel's value is mapped on its way through. */
public final class Transform {
    public UnaryOperator<Object> mapper;
}

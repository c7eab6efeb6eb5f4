package blob.param;

/** How a parameter's shown value and the value that the console keeps convert. */
public interface ParamType {
    float toRaw(float display);

    float toDisplay(float raw);
}

package blob.filter;

/** Does the filter maths: parameter values, positions to values, scales and steps. */
public interface FilterHost {
    float getParameterValue(int param, int option);

    /** The value of the filter's parameter at a position (0..1) of its travel. */
    float convert(int option, Filter filter, int param, float position);

    float getScale(int param);

    int getSteps(Filter filter, int param);
}

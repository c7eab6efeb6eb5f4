package blob.filter;

import blob.timing.Clock;

/** Sets a filter's parameters and computes its values through the host's maths. */
public class FilterHelper {
    /** Parameter 0 is a filter's type, 1 its frequency. */
    public static final int TYPE = 0, FREQUENCY = 1;
    private final Client client;
    private final FilterHost host;

    /** What the helper works for: it offers the helper's work as its own. */
    public interface Client {
        FilterHost getHost();

        void setParameter(Filter filter, int param, Object value);

        float getLowerBound(FilterRow row, Filter filter, int param);

        float getUpperBound(FilterRow row, Filter filter, int param);

        boolean compute(Clock clock, float[] raw, Filter filter, int option, boolean recompute);
    }

    public FilterHelper(Client client, FilterHost host) {
        this.client = client;
        this.host = host;
    }

    public void setParameter(Filter filter, int param, Object value) {
        if (param == TYPE) {
            filter.getType().set(((Number) value).intValue(), this.client);
        } else if (param == FREQUENCY) {
            filter.getFrequency().set(((Number) value).floatValue(), this.client);
        }
    }

    public float getLowerBound(FilterRow row, Filter filter, int param) {
        return this.host.convert(0, filter, param, 0.0F);
    }

    public float getUpperBound(FilterRow row, Filter filter, int param) {
        return this.host.convert(0, filter, param, 1.0F);
    }

    /** Fills raw with the parameter's values over its steps; false when there is nothing to compute. */
    public boolean compute(Clock clock, float[] raw, Filter filter, int option, boolean recompute) {
        int steps = Math.min(raw.length, this.host.getSteps(filter, FREQUENCY));
        for (int i = 0; i < steps; ++i) {
            raw[i] = this.host.convert(option, filter, FREQUENCY, steps == 1 ? 0.0F : i / (float) (steps - 1));
        }
        return steps > 0;
    }
}

package blob.meter;

/** The level a graph shows behind its curve, from 0 to 1. */
public interface MeterContext {
    float level();
}

package blob.metering;

import blob.units.UnitConverter;

/** A level that a graph reads; the converter, if any, turns it into dB. */
public final class LevelSource implements blob.level.LevelSource {
    private final java.util.function.Supplier<Float> reader;
    public final UnitConverter converter;

    public LevelSource(java.util.function.Supplier<Float> reader, UnitConverter converter) {
        this.reader = reader;
        this.converter = converter;
    }

    public float read() {
        return reader.get();
    }

    @Override
    public float getLevel() {
        return converter == null ? read() : converter.toDb(read());
    }
}

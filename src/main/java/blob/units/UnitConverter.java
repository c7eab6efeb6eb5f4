package blob.units;

/** Converts a level to dB. */
public interface UnitConverter extends blob.scale.DbConverter {
}

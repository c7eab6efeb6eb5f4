package blob.levels;

/** Where a meter reads its level (dB, or a state for LEDs). */
public interface LevelSource {
    /**
     * DB for a level meter, or a state for LEDs, depending on the source.
     */
    float getValue();
}

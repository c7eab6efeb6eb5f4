package blob.level;

/** Where a meter reads its level, in dB. */
public interface LevelSource {
    float getLevel();
}

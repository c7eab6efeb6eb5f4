package blob.levels;

/** A level from 0 to 1 that a view reads when it draws. */
public interface LevelSource {
    float getValue();
}

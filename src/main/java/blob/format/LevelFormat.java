package blob.format;

import blob.signal.SendBus;

/** A port's level in dB, shown down to a floor. */
public class LevelFormat extends SendBus {
    public float floor = -90.0F;

    public void setFloor(float floor) {
        this.floor = floor;
    }
}

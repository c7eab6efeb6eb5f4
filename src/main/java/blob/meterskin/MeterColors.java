package blob.meterskin;

/** The colours of a level graph, as packed float bits. */
public final class MeterColors {
    public float peakColor = com.badlogic.gdx.graphics.Color.toFloatBits(0.2F, 0.8F, 0.3F, 0.6F);
    public float rmsColor = com.badlogic.gdx.graphics.Color.toFloatBits(1.0F, 0.9F, 0.2F, 1.0F);
}

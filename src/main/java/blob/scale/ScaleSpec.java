package blob.scale;

/** The ticks, marks and labels of a meter scale. */
public interface ScaleSpec {
    /**
     * The tick positions, three marks and labels describe one scale.
     */
    float[] getTicks();

    Scale.Mark getLowMark();

    Scale.Mark getMidMark();

    Scale.Mark getHighMark();

    String[] getLabels();
}

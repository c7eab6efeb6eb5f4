package blob.stripparts;

import blob.app.AppContext;
import blob.channel.ChannelStrip;
import blob.keys.ParamKeys;
import blob.labels.TextLabel;
import blob.observable.ObservableValue;
import blob.sources.Source;

/** The level that a strip sends to a source (its direct out, at index 0), as text following the console. */
public final class LevelSection extends TextLabel {
    private LevelSection(AppContext context) {
        super(context, "");
    }

    public static LevelSection create(AppContext context) {
        return new LevelSection(context);
    }

    @SuppressWarnings("unchecked")
    public void bind(ChannelStrip strip, Source<?> source, int index) {
        ObservableValue<Float> level = (ObservableValue<Float>) strip.config.getValue(ParamKeys.DirectOut.LEVEL);
        if (level != null) {
            level.observe((value, from) -> this.setText("Level " + value));
        }
    }
}

package blob.directout;

import blob.app.AppContext;
import blob.knobs.ValueKnob;
import blob.layout.Layout;
import blob.layoutbuild.ColumnBuilder;
import blob.layoutbuild.LayoutBuilder;
import blob.layoutbuild.RowBuilder;
import blob.panels.Panel;
import blob.paramkeys.ParamKeys;
import blob.params.ParamGroup;
import blob.preampkeys.PreampKeys;
import blob.selectors.ModeSelector;
import blob.toggles.SwitchButton;
import blob.ui.UiConstants;

public final class ChannelPanel extends Panel {

    private final ValueKnob levelOne = new ValueKnob(context);
    private final ValueKnob levelTwo = new ValueKnob(context);
    private final SwitchButton toggle = new SwitchButton.Compact(context);
    private final ModeSelector mode = new ModeSelector(context, "Mode");

    public ChannelPanel(AppContext container) {
        super(container);

        add(levelTwo);
        add(levelOne);
        add(mode);
        add(toggle);
    }

    public final void loadState(final ParamGroup preamp) {
        if (preamp == null) {
            setVisible(false);
            return;
        }

        toggle.bindSwitch(preamp.param(ParamKeys.ENABLED));
        levelOne.bind(preamp.param(ParamKeys.LEVEL));
        levelTwo.bind(preamp.param(PreampKeys.GAIN));
        mode.bindSelector(preamp.param(PreampKeys.MODE));
        setVisible(true);
    }

    @Override
    public final Layout createContent() {
        LayoutBuilder root, sub;
        root = new RowBuilder(0, UiConstants.GAP);

        sub = new ColumnBuilder(0, UiConstants.GAP);
        sub.add(toggle);
        sub.add(mode);
        root.add(sub.build());

        sub = new ColumnBuilder(0, UiConstants.GAP);
        sub.add(levelTwo);
        sub.add(levelOne);
        root.add(sub.build());

        return root.build();
    }
}

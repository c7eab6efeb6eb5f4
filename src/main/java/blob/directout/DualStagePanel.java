/*
 * Shows a two-stage preamp panel: a main toggle, then one row per stage. Each row has a titled
 * header over a fader and a row of mode and gain controls, plus an output knob; stage two also has
 * a HiDrive toggle. loadState binds ENABLED and LEVEL by key and the stage controls by short name
 * strings, then shows the panel, or hides it for a null group. createContent stacks the two stage
 * rows in a column, and getPreferredSize measures a newly built copy. inputFader and stage2Fader
 * are added and laid out, but loadState binds neither of them.
 */
package blob.directout;

import blob.ui.UiContext;
import blob.faderstrip.StripFader;
import blob.knobs.Knob;
import blob.layout.Layout;
import blob.layout.ColumnLayout;
import blob.layout.RowLayout;
import blob.layout.HeaderLayout;
import blob.panel.Panel;
import blob.keys.ParamKeys;
import blob.params.ParamGroup;
import blob.selectors.ModeSelector;
import blob.labels.TextLabel;
import blob.buttons.ToggleButton;
import blob.style.Dimens;

public final class DualStagePanel extends Panel {

    private final ToggleButton mainToggle = new ToggleButton.Compact(context);
    private final StripFader inputFader = new StripFader(context);
    private final TextLabel stage1Title = new TextLabel(context, "Stage-1");
    private final ModeSelector stage1Mode = new ModeSelector(context, "Mode");
    private final Knob stage1Gain = new Knob(context);

    private final StripFader stage2Fader = new StripFader(context);
    private final TextLabel stage2Title = new TextLabel(context, "Stage-2");
    private final ModeSelector stage2Mode = new ModeSelector(context, "Mode");
    private final ToggleButton hiDriveToggle = new ToggleButton(context, "HiDrive");
    private final Knob stage2Gain = new Knob(context);
    
    private final Knob stage1Out = new Knob(context);//HFL
    private final Knob stage2Out = new Knob(context);

    public DualStagePanel(UiContext container) {
        super(container);

        add(mainToggle);

        add(inputFader);
        add(stage1Title);
        add(stage1Gain);
        add(stage1Mode);

        add(stage2Fader);
        add(stage2Title);
        add(stage2Mode);
        add(hiDriveToggle);

        add(stage2Gain);
        add(stage2Out);
        add(stage1Out);
    }

    /**
     * A null group only hides the panel and binds nothing. Passing a group binds every control
     * listed below and shows the panel.
     */
    public final void loadState(final ParamGroup preamp) {
        if (preamp == null) {
            setVisible(false);
            return;
        }

        mainToggle.bind(preamp.param(ParamKeys.ENABLED));
        // The LEVEL entry drives stage2Out, which closes the stage-two row. stage1Out, at the end
        // of stage one, is bound to the "hfl" name instead.
        stage2Out.bind(preamp.param(ParamKeys.LEVEL));

        // These stage entries have no key constant and are looked up by name, so each string has
        // to match a name the group provides.
        stage1Gain.bind(preamp.paramNamed("s1h"));
        stage1Mode.bindSelector(preamp.paramNamed("s1t"));

        stage2Gain.bind(preamp.paramNamed("s2b"));
        stage2Mode.bindSelector(preamp.paramNamed("s2t"));
        hiDriveToggle.bind(preamp.paramNamed("s2h"));

        stage1Out.bind(preamp.paramNamed("hfl"));
        setVisible(true);
    }

    /** The room its controls ask for. */
    @Override
    public final blob.view.View.Size getPreferredSize() {
        return this.createContent().getPreferredSize();
    }

    @Override
    public final Layout createContent() {
        Layout root, left, sub;
        // Row one: mainToggle, the stage-one header (title over inputFader and a mode-then-gain
        // row), then stage1Out. Row two: the stage-two header (title over stage2Fader and a gain,
        // mode, HiDrive row), then stage2Out. left and sub are reused for row two only after row
        // one has been built into root.
        root = new ColumnLayout(0, Dimens.gap);

        left = new RowLayout(0, Dimens.gap);
        left.add(mainToggle);
        sub = new RowLayout(0, Dimens.gap);
        sub.add(stage1Mode);
        sub.add(stage1Gain);
        left.add(new HeaderLayout(stage1Title, inputFader, sub.build()).build());
        left.add(stage1Out);
        root.add(left.build());

        left = new RowLayout(0, Dimens.gap);
        sub = new RowLayout(0, Dimens.gap);
        sub.add(stage2Gain);
        sub.add(stage2Mode);
        sub.add(hiDriveToggle);
        left.add(new HeaderLayout(stage2Title, stage2Fader, sub.build()).build());
        left.add(stage2Out);
        root.add(left.build());

        return root.build();
    }
}

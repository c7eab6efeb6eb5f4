package blob.directout;

import blob.app.AppContext;
import blob.faderstrip.StripFader;
import blob.knobs.ValueKnob;
import blob.layout.Layout;
import blob.layoutbuild.ColumnBuilder;
import blob.layoutbuild.LayoutBuilder;
import blob.layoutbuild.RowBuilder;
import blob.layoutbuild.TitledGroupBuilder;
import blob.panels.Panel;
import blob.paramkeys.ParamKeys;
import blob.params.ParamGroup;
import blob.selectors.ModeSelector;
import blob.titles.TitleLabel;
import blob.toggles.SwitchButton;
import blob.ui.UiConstants;

public final class DualStagePanel extends Panel {

    private final SwitchButton mainToggle = new SwitchButton.Compact(context);
    private final StripFader inputFader = new StripFader(context);
    private final TitleLabel stage1Title = new TitleLabel(context, "Stage-1");
    private final ModeSelector stage1Mode = new ModeSelector(context, "Mode");
    private final ValueKnob stage1Gain = new ValueKnob(context);

    private final StripFader stage2Fader = new StripFader(context);
    private final TitleLabel stage2Title = new TitleLabel(context, "Stage-2");
    private final ModeSelector stage2Mode = new ModeSelector(context, "Mode");
    private final SwitchButton hiDriveToggle = new SwitchButton(context, "HiDrive");
    private final ValueKnob stage2Gain = new ValueKnob(context);
    
    private final ValueKnob stage1Out = new ValueKnob(context);//HFL
    private final ValueKnob stage2Out = new ValueKnob(context);

    public DualStagePanel(AppContext container) {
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

    public final void loadState(final ParamGroup preamp) {
        if (preamp == null) {
            setVisible(false);
            return;
        }

        mainToggle.bindSwitch(preamp.param(ParamKeys.ENABLED));
        stage2Out.bind(preamp.param(ParamKeys.LEVEL));

        stage1Gain.bind(preamp.paramNamed("s1h"));
        stage1Mode.bindSelector(preamp.paramNamed("s1t"));

        stage2Gain.bind(preamp.paramNamed("s2b"));
        stage2Mode.bindSelector(preamp.paramNamed("s2t"));
        hiDriveToggle.bindSwitch(preamp.paramNamed("s2h"));

        stage1Out.bind(preamp.paramNamed("hfl"));
        setVisible(true);
    }

    @Override
    public final Layout createContent() {
        LayoutBuilder root, left, sub;
        root = new ColumnBuilder(0, UiConstants.GAP);

        left = new RowBuilder(0, UiConstants.GAP);
        left.add(mainToggle);
        sub = new RowBuilder(0, UiConstants.GAP);
        sub.add(stage1Mode);
        sub.add(stage1Gain);
        left.add(new TitledGroupBuilder(stage1Title, inputFader, sub.build()).build());
        left.add(stage1Out);
        root.add(left.build());

        left = new RowBuilder(0, UiConstants.GAP);
        sub = new RowBuilder(0, UiConstants.GAP);
        sub.add(stage2Gain);
        sub.add(stage2Mode);
        sub.add(hiDriveToggle);
        left.add(new TitledGroupBuilder(stage2Title, stage2Fader, sub.build()).build());
        left.add(stage2Out);
        root.add(left.build());

        return root.build();
    }
}

package blob.directout;

import blob.app.AppContext;
import blob.faderstrip.StripFader;
import blob.layout.Layout;
import blob.layoutbuild.RowBuilder;
import blob.layoutbuild.TitledGroupBuilder;
import blob.observe.DataListener;
import blob.observe.Observable;
import blob.panels.Panel;
import blob.paramkeys.ParamKeys;
import blob.params.ParamGroup;
import blob.placeholders.EmptyPanel;
import blob.selectors.ModeSelector;
import blob.tasks.UiTask;
import blob.titles.TitleLabel;
import blob.ui.UiConstants;
import blob.values.Observables;
import blob.view.View;

public final class PreampPanel extends Panel implements DataListener {

    private ParamGroup preampModel;
    private final RefreshListener listener;
    private View modelSection;
    private Observable<Integer> modelSelector;
    private final TitleLabel preampTitle = new TitleLabel(context, "Preamp Model");
    private final ModeSelector gainMode = new ModeSelector(context);
    private final StripFader inputFader = new StripFader(context);

    public PreampPanel(AppContext container, RefreshListener listener) {
        super(container);
        modelSection = new EmptyPanel(context);

        this.listener = listener;

        add(inputFader);
        add(preampTitle);
        add(gainMode);
    }

    public final void setPreamp(final ParamGroup preamp) {
        if (preamp == null) {
            setVisible(false);
            return;
        }

        this.preampModel = preamp;
        modelSelector = preamp.param(ParamKeys.MODEL);
        gainMode.bindSelector(modelSelector);
        modelSelector.addListener(this);

        final Integer modelId = modelSelector.get();
        rebuildModelSection();
        setVisible(true);
    }

    @Override
    public final Layout createContent() {
        RowBuilder root;
        root = new RowBuilder(0, UiConstants.GAP);
        root.alignment = 1;
        root.add(gainMode);
        root.add(modelSection);

        return new TitledGroupBuilder(preampTitle, inputFader, root.build()).build();
    }

    @Override
    public final void release() {
        super.release();

        if (modelSelector != null) {
            modelSelector.removeListener(this);
        }
    }

    private void rebuildModelSection() {
        new UiTask(() -> {
            remove(modelSection);

            final int modelId = Observables.toInt(modelSelector);

            // model 22 uses the single-stage layout, model 21 the dual-stage one
            if (modelId == 22) {
                final ChannelPanel panel = new ChannelPanel(context);
                panel.loadState(preampModel);
                modelSection = panel;
                add(modelSection);
                refresh();
            }
            else if (modelId == 21) {
                final DualStagePanel panel = new DualStagePanel(context);
                panel.loadState(preampModel);
                modelSection = panel;
                add(modelSection);
                refresh();
            }
            else {
                modelSection = new EmptyPanel(context);
                add(modelSection);
                refresh();
            }
        }).post();
    }

    private void refresh() {
        rebuild();
        listener.onRefresh();
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        final Integer modelId = (Integer) value;
        rebuildModelSection();
    }

    public interface RefreshListener {
        public void onRefresh();
    }
}

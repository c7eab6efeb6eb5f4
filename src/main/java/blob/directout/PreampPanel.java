/*
 * Shows a preamp-model selector under an input-fader header and swaps a model-specific sub-panel
 * in beside it. setPreamp binds the selector to the group's MODEL entry and registers this panel
 * as that entry's observer. Each change calls rebuildModelSection, which posts a UiTask. The task
 * removes the current sub-panel, builds a ChannelPanel, a DualStagePanel or an empty placeholder
 * from the model number, and rebuilds. After each swap the RefreshListener is told through
 * onRefresh, and release detaches the observer.
 */
package blob.directout;

import blob.app.AppContext;
import blob.faderstrip.StripFader;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.layout.HeaderLayout;
import blob.observable.ValueObserver;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.keys.ParamKeys;
import blob.params.ParamGroup;
import blob.placeholders.EmptyPanel;
import blob.selectors.ModeSelector;
import blob.uithread.UiTask;
import blob.labels.TextLabel;
import blob.style.Dimens;
import blob.values.Values;
import blob.widget.Widget;

public final class PreampPanel extends Panel implements ValueObserver {

    private ParamGroup preampModel;
    private final RefreshListener listener;
    private Widget modelSection;
    private ObservableValue<Integer> modelSelector;
    private final TextLabel preampTitle = new TextLabel(context, "Preamp Model");
    private final ModeSelector gainMode = new ModeSelector(context);
    private final StripFader inputFader = new StripFader(context);

    public PreampPanel(AppContext container, RefreshListener listener) {
        super(container);
        // Starts with a placeholder so createContent always has a section to place, even before
        // setPreamp runs.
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
        // modelSelector keeps only the latest MODEL entry, so release detaches this observer from
        // that one entry.
        modelSelector.addListener(this);

        // The sub-panel for the current model is built inside a posted UiTask rather than directly
        // in this method.
        rebuildModelSection();
        setVisible(true);
    }

    /** The room its controls ask for. */
    @Override
    public final blob.view.View.Size getPreferredSize() {
        return this.createContent().getPreferredSize();
    }

    @Override
    public final Layout createContent() {
        RowLayout root;
        root = new RowLayout(0, Dimens.gap);
        root.align = 1;
        root.add(gainMode);
        root.add(modelSection);

        // The header puts preampTitle and inputFader above a row holding the selector and
        // whichever model section is current.
        return new HeaderLayout(preampTitle, inputFader, root.build()).build();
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
            // The old section is removed before any branch adds a new one, so only one model
            // section is ever a child. This happens even when the model number has not changed.
            remove(modelSection);

            // The model is read from the selector when the task runs, not taken from the value
            // passed to dataChanged.
            final int modelId = Values.toInt(modelSelector);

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
                // Any model other than 21 or 22, for example 0, gets an empty placeholder so the
                // row still has a member.
                modelSection = new EmptyPanel(context);
                add(modelSection);
                refresh();
            }
        }).post();
    }

    private void refresh() {
        // Re-lays out this panel, then notifies the listener. ChannelStrip supplies itself as that
        // listener, so the containing strip can update too.
        rebuild();
        listener.onRefresh();
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // Value and source are ignored because the posted task rereads the selector itself.
        rebuildModelSection();
    }

    public interface RefreshListener {
        public void onRefresh();
    }
}

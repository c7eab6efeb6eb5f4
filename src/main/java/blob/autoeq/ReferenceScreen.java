package blob.autoeq;

import blob.ui.ClickListener;
import blob.style.Dimens;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.layout.WeightedLayout;
import blob.buttons.ActionButton;
import blob.editor.CurveEditor;
import blob.observable.ValueObserver;

import java.util.ArrayList;
import java.util.List;

public final class ReferenceScreen extends EqEffectBase implements ClickListener
{
   private ReferenceView view;

   public ReferenceScreen(blob.host.EffectHost j)
   {
      super(j, 48);
      this.tabIndex = 1;
   }

   @Override
   public final boolean goBack()
   {
      // Back pops this step: the measurement below it shows again.
      return false;
   }

   @Override
   public final void onStart()
   {
      super.onStart();
      this.screen.setSubtitle("Reference");
      if (this.params == null) {
         this.screen.close();
         return;
      }
      if (this.view == null) this.view = new ReferenceView(this.screen, this.channels, this);
      this.view.load(this.params, this.resolvedTarget, this.channels);
      this.screen.show(this.view);
   }

   @Override
   public final void onStop()
   {
      if (this.view != null) {
         this.storeSelection();
         this.view.dispose();
      }
   }

   @Override
   public final void onClick(int cn)
   {
      this.storeSelection();
      blob.channel.ChannelStrip curCh = this.view.getSelectedChannel();
      if (this.params.eqMode == ModeParametric) {
         if (curCh.eq1 == null) {
            blob.toast.Toasts.show(this.screen, "Target channel has no PEQ", 0);
            return;
         }
      } else if (this.params.eqMode == ModeGraphic) {
         if (curCh.findGraphicEq(this.channels) == null) {
            blob.toast.Toasts.show(this.screen, "Target channel has no GEQ", 0);
            return;
         }
      }
      EqResultEffect ps = (EqResultEffect) this.screen.createWindow(49);
      this.screen.show(ps);
   }

   private void storeSelection()
   {
      if (this.params == null) return;
      this.params.gain = this.view.getGain();
      this.params.eqMode = this.view.channelIndex.getValue().intValue();
      this.params.filterType = this.view.getMode();
      this.params.setBandsFromCurve(this.view.loadedCurve);
      this.params.target = blob.target.ChannelTarget.of(this.view.getSelectedChannel().input.id);
   }

   final static class ReferenceView extends blob.panel.Panel implements ValueObserver
   {
      private final ActionButton calculateButton = new ActionButton(this.context, "Calculate", 2);
      private final blob.labels.TextLabel channelSelect = new blob.labels.TextLabel(this.context, "Channel");
      private final blob.field.ChoiceField targetSelect = new blob.field.ChoiceField(this.context, "Target");
      private final blob.labels.TextLabel eqSelect = new blob.labels.TextLabel(this.context, "EQ");
      private final blob.field.ChoiceField eqCombo = new blob.field.ChoiceField(this.context, "EQ");
      private final blob.labels.TextLabel filterSelect = new blob.labels.TextLabel(this.context, "Filter");
      private final blob.field.ChoiceField filterCombo = new blob.field.ChoiceField(this.context, "Filter");
      private final blob.labels.TextLabel measurement = new blob.labels.TextLabel(this.context, "Measurement");
      private final blob.graph.SpectrumGraph curveView = new blob.graph.SpectrumGraph(this.context);
      private final blob.labels.TextLabel targetSetup = new blob.labels.TextLabel(this.context, "Target setup");
      private final blob.spacing.Spacer layoutPanel;
      private final blob.knobs.Knob baseline = new blob.knobs.Knob(this.context);
      private final blob.labels.TextLabel targetCurve = new blob.labels.TextLabel(this.context, "Target curve");
      private final CurveEditor spectrumGraph;
      private EqParams selection;
      private blob.mixer.ChannelSet<?> dataset;
      blob.analysis.EqCurve loadedCurve;
      final blob.observable.ObservableValue<Integer> targetIndex = blob.values.Values.of(Integer.valueOf(0));
      final blob.observable.ObservableValue<Integer> channelIndex = blob.values.Values.of(Integer.valueOf(0));
      final blob.observable.ObservableValue<Integer> modeIndex = blob.values.Values.of(Integer.valueOf(0));
      private final blob.observable.ObservableValue<Float> gain = blob.values.Values.of(Float.valueOf(0f));

      public ReferenceView(blob.ui.UiContext aocontext, blob.mixer.ChannelSet<?> source, ReferenceScreen screen)
      {
         super(aocontext);
         this.layoutPanel = new blob.spacing.Spacer(this.context);
         List sources = source.project.filterTypes;
         blob.graph.EqGraph measure = new blob.graph.EqGraph(aocontext, true, true);
         this.spectrumGraph = new CurveEditor(aocontext, measure, true, 50, sources);
         this.calculateButton.listener = screen;
         this.modeIndex.addObserver((ValueObserver) this);
         this.add(this.layoutPanel);
         this.add(this.targetSetup);
         this.add(this.channelSelect);
         this.add(this.targetSelect);
         this.add(this.eqSelect);
         this.add(this.eqCombo);
         this.add(this.filterSelect);
         this.add(this.filterCombo);
         this.add(this.baseline);
         this.add(this.measurement);
         this.add(this.curveView);
         this.add(this.targetCurve);
         this.add(measure.legend);
         this.add(measure);
         this.add(this.spectrumGraph);
         this.add(this.calculateButton);
      }

      public final float getGain()
      {
         return blob.graph.LevelAxis.SCALE.fromUnit(this.gain.getValue().floatValue());
      }

      public final int getMode()
      {
         return this.modeIndex.getValue().intValue();
      }

      public final blob.channel.ChannelStrip getSelectedChannel()
      {
         if (this.dataset == null) return null;
         return this.dataset.channels[this.targetIndex.getValue().intValue()];
      }

      public final void load(EqParams selection, blob.channel.ChannelStrip channel, blob.mixer.ChannelSet<?> dataset)
      {
         this.dataset = dataset;
         this.selection = selection;
         // Configure the view based on selection
         this.modeIndex.setValue(Integer.valueOf(selection.filterType), this);
         this.channelIndex.setValue(Integer.valueOf(selection.eqMode), this);
         this.filterCombo.bind(this.modeIndex,
               new blob.choice.Choice[]{blob.choice.Choice.of("A-Weighted", 1), blob.choice.Choice.of("Flat", 0)});
         this.eqCombo.bind(this.channelIndex,
               new blob.choice.Choice[]{blob.choice.Choice.of("PEQ", 0), blob.choice.Choice.of("GEQ", 1)});
         List channels = new ArrayList<>();
         channels.addAll(dataset.stripsOf(dataset.layout.channels));
         channels.addAll(dataset.stripsOf(dataset.layout.mains));
         channels.addAll(dataset.stripsOf(dataset.layout.mixes));
         blob.choice.Choice[] choices = new blob.choice.Choice[channels.size()];
         for (int j = 0; j < channels.size(); j++) {
            blob.channel.ChannelStrip ch = (blob.channel.ChannelStrip) channels.get(j);
            choices[j] = blob.choice.Choice.of(ch.toString(), ch.input.id);
         }
         if (selection.target != null && channel != null) {
            this.targetIndex.setValue(Integer.valueOf(channel.input.id), this);
         } else {
            this.targetIndex.setValue(Integer.valueOf(choices[0].code), this);
         }
         this.targetSelect.bind(this.targetIndex, choices);
         // Configure the curve view
         this.curveView.bind(dataset);
         this.gain.setValue(Float.valueOf(blob.graph.LevelAxis.SCALE.toUnit(selection.gain)), this);
         this.curveView.setReference(this.gain);
         // Load the initial curve into the target curve graph
         this.loadedCurve = selection.toCurve();
         spectrumGraph.setCurve(loadedCurve, loadedCurve.processing);
         this.baseline.bind(this.gain, "Baseline");
         this.applyTarget(this.modeIndex.getValue());
      }

      @Override
      public final void layout()
      {
         Layout hLayout;
         WeightedLayout vLayout;
         blob.layout.DockLayout node1;
         blob.layout.DockLayout node2;
         Layout controls = new blob.layout.ColumnLayout(0, Dimens.spacing);
         (hLayout = new RowLayout(0, Dimens.spacing)).add(this.filterSelect);
         hLayout.add(this.filterCombo);
         hLayout.add(new blob.spacing.Spacer(this.context));
         hLayout.add(this.channelSelect);
         hLayout.add(this.targetSelect);
         hLayout.add(this.eqSelect);
         hLayout.add(this.eqCombo);
         controls.add(hLayout.build());
         controls.add(this.baseline);
         blob.layout.DockLayout node3 = new blob.layout.DockLayout(Dimens.spacing);
         node3.align = 1;
         node3.setTop(new blob.layout.HeaderLayout(this.targetSetup, this.layoutPanel, controls.build()).build());
         this.curveView.setPreferredSize(Dimens.UNIT_WIDTH * 4.0f, Dimens.UNIT_HEIGHT * 3.0f);
         this.spectrumGraph.setPreferredSize(Dimens.UNIT_WIDTH * 4.0f, Dimens.UNIT_HEIGHT * 3.0f);
         vLayout = new WeightedLayout(2);
         (node1 = new blob.layout.DockLayout(0.0f)).setHeader(this.measurement);
         node1.center = this.curveView;
         vLayout.add(node1.build(), 1.0f);
         (node2 = new blob.layout.DockLayout(0.0f)).setHeader(this.targetCurve);
         node2.center = this.spectrumGraph;
         vLayout.add(node2.build(), 1.5f);
         node3.center = vLayout.build();
         (controls = new RowLayout(4, Dimens.spacing)).add(new blob.spacing.Spacer(this.context));
         controls.add(this.calculateButton);
         node3.setFooter(controls.build());
         node3.setBounds(x, y, width, height);
      }

      private void applyTarget(Integer target)
      {
         blob.smoothing.Smoother tc = blob.smoothing.Smoother.forType(target.intValue());
         blob.analysis.Spectrum curve = this.selection.spectrum.copy();
         tc.apply(curve);
         this.curveView.setSpectrum(curve);
      }

      @Override
      public final void dataChanged(Object value, Object source)
      {
         this.applyTarget((Integer) value);
      }
   }
}

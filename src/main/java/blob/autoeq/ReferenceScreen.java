/*
 * Sets up an EQ calculation from a measured spectrum: the target channel, the EQ kind, a smoothing
 * filter, a baseline gain and a target curve. onStart loads the inherited params into a
 * ReferenceView, which binds its combos, knob and graphs to observable values. storeSelection
 * copies those values back into params on stop and before Calculate. Calculate checks that the
 * chosen channel has the needed kind of EQ and then opens the result window. Changing the filter
 * choice re-smooths the measurement shown in the graph.
 */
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

   public ReferenceScreen(blob.host.EffectHost host)
   {
      super(host, 48);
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
      this.context.setSubtitle("Reference");
      // params is expected from the EqEffectBase start; without it the window closes.
      if (this.params == null) {
         this.context.close();
         return;
      }
      // The view is created once and reloaded on each start, so it reflects params as they are
      // now.
      if (this.view == null) this.view = new ReferenceView(this.context, this.channels, this);
      this.view.load(this.params, this.resolvedTarget, this.channels);
      this.context.show(this.view);
   }

   @Override
   public final void onStop()
   {
      if (this.view != null) {
         // Stored before dispose so choices made in this step stay in params after leaving it.
         this.storeSelection();
         this.view.dispose();
      }
   }

   @Override
   public final void onClick(int code)
   {
      // Selections are stored first, so params hold the current target, mode, filter, gain and
      // curve bands before the result window is created.
      this.storeSelection();
      blob.channel.ChannelStrip target = this.view.getSelectedChannel();
      // Each mode needs its own kind of EQ on the target: parametric needs eq1, graphic needs
      // findGraphicEq to find one among the channels; if it is missing, a toast explains and no
      // result window opens.
      if (this.params.eqMode == MODE_PARAMETRIC) {
         if (target.eq1 == null) {
            blob.toast.Toasts.show(this.context, "Target channel has no PEQ", 0);
            return;
         }
      } else if (this.params.eqMode == MODE_GRAPHIC) {
         if (target.findGraphicEq(this.channels) == null) {
            blob.toast.Toasts.show(this.context, "Target channel has no GEQ", 0);
            return;
         }
      }
      EqResultEffect result = (EqResultEffect) this.context.createWindow(49);
      this.context.show(result);
   }

   private void storeSelection()
   {
      if (this.params == null) return;
      // getGain maps the knob's unit value back through LevelAxis.SCALE, undoing the toUnit
      // applied in load.
      this.params.gain = this.view.getGain();
      this.params.eqMode = this.view.eqModeIndex.getValue().intValue();
      this.params.filterType = this.view.getFilterType();
      this.params.setBandsFromCurve(this.view.loadedCurve);
      // The target is saved by the selected strip's input id.
      this.params.target = blob.target.ChannelTarget.of(this.view.getSelectedChannel().input.id);
   }

   final static class ReferenceView extends blob.panel.Panel implements ValueObserver
   {
      private final ActionButton calculateButton = new ActionButton(this.context, "Calculate", 2);
      private final blob.labels.TextLabel channelLabel = new blob.labels.TextLabel(this.context, "Channel");
      private final blob.field.ChoiceField targetCombo = new blob.field.ChoiceField(this.context, "Target");
      private final blob.labels.TextLabel eqLabel = new blob.labels.TextLabel(this.context, "EQ");
      private final blob.field.ChoiceField eqCombo = new blob.field.ChoiceField(this.context, "EQ");
      private final blob.labels.TextLabel filterLabel = new blob.labels.TextLabel(this.context, "Filter");
      private final blob.field.ChoiceField filterCombo = new blob.field.ChoiceField(this.context, "Filter");
      private final blob.labels.TextLabel measurement = new blob.labels.TextLabel(this.context, "Measurement");
      private final blob.graph.SpectrumGraph measurementGraph = new blob.graph.SpectrumGraph(this.context);
      private final blob.labels.TextLabel targetSetup = new blob.labels.TextLabel(this.context, "Target setup");
      private final blob.spacing.Spacer spacer;
      private final blob.knobs.Knob baseline = new blob.knobs.Knob(this.context);
      private final blob.labels.TextLabel targetCurve = new blob.labels.TextLabel(this.context, "Target curve");
      private final CurveEditor targetCurveEditor;
      private EqParams params;
      private blob.mixer.ChannelSet<?> channels;
      /**
       * Curve built from params in load and handed to the editor; storeSelection sets the params
       * bands from it.
       */
      blob.analysis.EqCurve loadedCurve;
      /**
       * Holds the selected choice code, an input id, which getSelectedChannel uses directly as an
       * index into channels.channels.
       */
      final blob.observable.ObservableValue<Integer> targetIndex = blob.values.Values.of(Integer.valueOf(0));
      final blob.observable.ObservableValue<Integer> eqModeIndex = blob.values.Values.of(Integer.valueOf(0));
      final blob.observable.ObservableValue<Integer> filterIndex = blob.values.Values.of(Integer.valueOf(0));
      /**
       * Unit-scale value shared by the Baseline knob and the reference of the measurement graph.
       */
      private final blob.observable.ObservableValue<Float> gain = blob.values.Values.of(Float.valueOf(0f));

      public ReferenceView(blob.ui.UiContext context, blob.mixer.ChannelSet<?> channels, ReferenceScreen screen)
      {
         super(context);
         this.spacer = new blob.spacing.Spacer(this.context);
         List filterTypes = channels.project.filterTypes;
         blob.graph.EqGraph targetGraph = new blob.graph.EqGraph(context, true, true);
         this.targetCurveEditor = new CurveEditor(context, targetGraph, true, 50, filterTypes);
         this.calculateButton.listener = screen;
         // The view observes its own filter choice; dataChanged re-smooths the measurement when it
         // changes.
         this.filterIndex.addObserver(this);
         this.add(this.spacer);
         this.add(this.targetSetup);
         this.add(this.channelLabel);
         this.add(this.targetCombo);
         this.add(this.eqLabel);
         this.add(this.eqCombo);
         this.add(this.filterLabel);
         this.add(this.filterCombo);
         this.add(this.baseline);
         this.add(this.measurement);
         this.add(this.measurementGraph);
         this.add(this.targetCurve);
         this.add(targetGraph.legend);
         this.add(targetGraph);
         this.add(this.targetCurveEditor);
         this.add(this.calculateButton);
      }

      public final float getGain()
      {
         return blob.graph.LevelAxis.SCALE.fromUnit(this.gain.getValue().floatValue());
      }

      public final int getFilterType()
      {
         return this.filterIndex.getValue().intValue();
      }

      public final blob.channel.ChannelStrip getSelectedChannel()
      {
         if (this.channels == null) return null;
         // Returns null until load has supplied channels.
         return this.channels.channels[this.targetIndex.getValue().intValue()];
      }

      public final void load(EqParams params, blob.channel.ChannelStrip channel, blob.mixer.ChannelSet<?> channels)
      {
         this.channels = channels;
         this.params = params;
         // Configure the view based on params
         this.filterIndex.setValue(Integer.valueOf(params.filterType), this);
         this.eqModeIndex.setValue(Integer.valueOf(params.eqMode), this);
         // The value is the choice code, not the position: A-Weighted is listed first but has code
         // 1, Flat has code 0.
         this.filterCombo.bind(this.filterIndex,
               new blob.choice.Choice[]{blob.choice.Choice.of("A-Weighted", 1), blob.choice.Choice.of("Flat", 0)});
         this.eqCombo.bind(this.eqModeIndex,
               new blob.choice.Choice[]{blob.choice.Choice.of("PEQ", 0), blob.choice.Choice.of("GEQ", 1)});
         List strips = new ArrayList<>();
         // Target choices list channels, then mains, then mixes, each labelled by its strip and
         // coded by its input id.
         strips.addAll(channels.stripsOf(channels.layout.channels));
         strips.addAll(channels.stripsOf(channels.layout.mains));
         strips.addAll(channels.stripsOf(channels.layout.mixes));
         blob.choice.Choice[] choices = new blob.choice.Choice[strips.size()];
         for (int j = 0; j < strips.size(); j++) {
            blob.channel.ChannelStrip strip = (blob.channel.ChannelStrip) strips.get(j);
            choices[j] = blob.choice.Choice.of(strip.toString(), strip.input.id);
         }
         // A stored target with a resolved channel selects that channel; otherwise the first
         // choice is used, which needs at least one strip.
         if (params.target != null && channel != null) {
            this.targetIndex.setValue(Integer.valueOf(channel.input.id), this);
         } else {
            this.targetIndex.setValue(Integer.valueOf(choices[0].code), this);
         }
         this.targetCombo.bind(this.targetIndex, choices);
         // Configure the curve view
         this.measurementGraph.bind(channels);
         // The gain in params is stored on the knob's unit scale, and getGain maps it back.
         this.gain.setValue(Float.valueOf(blob.graph.LevelAxis.SCALE.toUnit(params.gain)), this);
         this.measurementGraph.setReference(this.gain);
         // Load the initial curve into the target curve graph
         this.loadedCurve = params.toCurve();
         targetCurveEditor.setCurve(loadedCurve, loadedCurve.processing);
         this.baseline.bind(this.gain, "Baseline");
         // Smoothing is applied explicitly for the loaded filter type, so the graph has a spectrum
         // right after load.
         this.applySmoothing(this.filterIndex.getValue());
      }

      @Override
      public final void layout()
      {
         Layout controlRow;
         WeightedLayout graphs;
         blob.layout.DockLayout measurementCell;
         blob.layout.DockLayout targetCurveCell;
         Layout controls = new blob.layout.ColumnLayout(0, Dimens.spacing);
         (controlRow = new RowLayout(0, Dimens.spacing)).add(this.filterLabel);
         controlRow.add(this.filterCombo);
         controlRow.add(new blob.spacing.Spacer(this.context));
         controlRow.add(this.channelLabel);
         controlRow.add(this.targetCombo);
         controlRow.add(this.eqLabel);
         controlRow.add(this.eqCombo);
         controls.add(controlRow.build());
         controls.add(this.baseline);
         blob.layout.DockLayout root = new blob.layout.DockLayout(Dimens.spacing);
         root.align = 1;
         root.setTop(new blob.layout.HeaderLayout(this.targetSetup, this.spacer, controls.build()).build());
         // Both graphs share one preferred size; in the weighted row the target curve gets weight
         // 1.5 against 1.0 for the measurement.
         this.measurementGraph.setPreferredSize(Dimens.UNIT_WIDTH * 4.0f, Dimens.UNIT_HEIGHT * 3.0f);
         this.targetCurveEditor.setPreferredSize(Dimens.UNIT_WIDTH * 4.0f, Dimens.UNIT_HEIGHT * 3.0f);
         graphs = new WeightedLayout(2);
         (measurementCell = new blob.layout.DockLayout(0.0f)).setHeader(this.measurement);
         measurementCell.center = this.measurementGraph;
         graphs.add(measurementCell.build(), 1.0f);
         (targetCurveCell = new blob.layout.DockLayout(0.0f)).setHeader(this.targetCurve);
         targetCurveCell.center = this.targetCurveEditor;
         graphs.add(targetCurveCell.build(), 1.5f);
         root.center = graphs.build();
         (controls = new RowLayout(4, Dimens.spacing)).add(new blob.spacing.Spacer(this.context));
         controls.add(this.calculateButton);
         root.setFooter(controls.build());
         root.setBounds(x, y, width, height);
      }

      private void applySmoothing(Integer filterType)
      {
         blob.smoothing.Smoother smoother = blob.smoothing.Smoother.forType(filterType.intValue());
         // Smoothing is applied to params.spectrum.copy(), not to params.spectrum, and the
         // smoothed result is what the graph shows.
         blob.analysis.Spectrum spectrum = this.params.spectrum.copy();
         smoother.apply(spectrum);
         this.measurementGraph.setSpectrum(spectrum);
      }

      @Override
      public final void dataChanged(Object value, Object source)
      {
         // The new value is the filter code; the source is not checked, so any change of
         // filterIndex re-smooths.
         this.applySmoothing((Integer) value);
      }
   }
}

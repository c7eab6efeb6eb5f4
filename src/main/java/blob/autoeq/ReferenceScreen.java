package blob.autoeq;

import blob.abm.g;
import blob.abm.r;
import blob.abq.j;
import blob.abq.o;
import blob.abq.q;
import blob.acv.h;
import blob.adl.f;
import blob.bf.c;

import java.util.ArrayList;
import java.util.List;

public final class ReferenceScreen extends EqEffectBase implements g
{
   private ReferenceView view;

   public ReferenceScreen(blob.abx.d j)
   {
      super(j, 48);
      this.i_2 = 1;
   }

   @Override
   public final boolean ar_()
   {
      EqEffectBase gs = (EqEffectBase) this.j_2.a(47);
      this.j_2.b(gs);
      return true;
   }

   @Override
   public final void b()
   {
      super.b();
      this.j_2.b("Reference");
      if (this.params == null) {
         this.j_2.e();
         return;
      }
      if (this.view == null) this.view = new ReferenceView(this.j_2, this.g_3, this);
      this.view.load(this.params, this.resolvedTarget, this.g_3);
      this.j_2.a(this.view);
   }

   @Override
   public final void e()
   {
      if (this.view != null) {
         this.storeSelection();
         this.view.f_();
      }
   }

   @Override
   public final void onClick(int cn)
   {
      this.storeSelection();
      blob.dy.a curCh = this.view.getSelectedChannel();
      if (this.params.eqMode == ModeParametric) {
         if (curCh.eq1 == null) {
            blob.asd.b.a(this.j_2, "Target channel has no PEQ", 0);
            return;
         }
      } else if (this.params.eqMode == ModeGraphic) {
         if (curCh.a(this.g_3) == null) {
            blob.asd.b.a(this.j_2, "Target channel has no GEQ", 0);
            return;
         }
      }
      blob.aca.b ps = (blob.aca.b) this.j_2.a(49);
      this.j_2.b(ps);
   }

   private void storeSelection()
   {
      if (this.params == null) return;
      this.params.gain = this.view.getGain();
      this.params.eqMode = this.view.channelIndex.c().intValue();
      this.params.filterType = this.view.getMode();
      this.params.setBandsFromCurve(this.view.loadedCurve);
      this.params.target = blob.xx.a.a(this.g_3.settings.keys, this.view.getSelectedChannel().meta.index);
   }

   final static class ReferenceView extends blob.any.b implements c
   {
      private final h calculateButton = new h(this.ac, "Calculate", 2);
      private final blob.aec.d channelSelect = new blob.aec.d(this.ac, "Channel");
      private final blob.aer.h targetSelect = new blob.aer.h(this.ac, "Target");
      private final blob.aec.d eqSelect = new blob.aec.d(this.ac, "EQ");
      private final blob.aer.h eqCombo = new blob.aer.h(this.ac, "EQ");
      private final blob.aec.d filterSelect = new blob.aec.d(this.ac, "Filter");
      private final blob.aer.h filterCombo = new blob.aer.h(this.ac, "Filter");
      private final blob.aec.d measurement = new blob.aec.d(this.ac, "Measurement");
      private final blob.aem.c curveView = new blob.aem.c(this.ac);
      private final blob.aec.d targetSetup = new blob.aec.d(this.ac, "Target setup");
      private final blob.adk.b layoutPanel;
      private final blob.aea.a baseline = new blob.ado.d(this.ac);
      private final blob.aec.d targetCurve = new blob.aec.d(this.ac, "Target curve");
      private final f spectrumGraph;
      private EqParams selection;
      private blob.dv.a<?> dataset;
      blob.et.h loadedCurve;
      final blob.bf.b<Integer> targetIndex = blob.de.a.c(Integer.valueOf(0));
      final blob.bf.b<Integer> channelIndex = blob.de.a.c(Integer.valueOf(0));
      final blob.bf.b<Integer> modeIndex = blob.de.a.c(Integer.valueOf(0));
      private final blob.bf.b<Float> gain = blob.de.a.c(Float.valueOf(0f));

      public ReferenceView(blob.aoa.c aocontext, blob.dv.a source, ReferenceScreen screen)
      {
         super(aocontext);
         this.layoutPanel = new blob.adk.b(this.ac);
         List sources = source.settings.sources;
         blob.aem.a measure = new blob.aem.a(aocontext, true, true);
         this.spectrumGraph = new f(aocontext, measure, true, 50, sources);
         this.calculateButton.a_6 = screen;
         this.modeIndex.a((c)this);
         this.a_(this.layoutPanel);
         this.a_(this.targetSetup);
         this.a_(this.channelSelect);
         this.a_(this.targetSelect);
         this.a_(this.eqSelect);
         this.a_(this.eqCombo);
         this.a_(this.filterSelect);
         this.a_(this.filterCombo);
         this.a_(this.baseline);
         this.a_(this.measurement);
         this.a_(this.curveView);
         this.a_(this.targetCurve);
         this.a_(measure.g);
         this.a_(measure);
         this.a_(this.spectrumGraph);
         this.a_(this.calculateButton);
      }

      public final float getGain()
      {
         return blob.aem.d.a_5.d(this.gain.c().floatValue());
      }

      public final int getMode()
      {
         return this.modeIndex.c().intValue();
      }

      public final blob.dy.a getSelectedChannel()
      {
         if (this.dataset == null) return null;
         return this.dataset.channels[this.targetIndex.c().intValue()];
      }

      public final void load(EqParams selection, blob.dy.a channel, blob.dv.a<?> dataset)
      {
         this.dataset = dataset;
         this.selection = selection;
         // Configure the view based on selection
         this.modeIndex.a(Integer.valueOf(selection.filterType), this);
         this.channelIndex.a(Integer.valueOf(selection.eqMode), this);
         this.filterCombo.b(this.modeIndex,
               new blob.bj.d[]{blob.bj.d.a("A-Weighted", 1), blob.bj.d.a("Flat", 0)});
         this.eqCombo.b(this.channelIndex,
               new blob.bj.d[]{blob.bj.d.a("PEQ"), blob.bj.d.a("GEQ")});
         List channels = new ArrayList<>();
         channels.addAll(dataset.a(dataset.settings.inputs));
         channels.addAll(dataset.a(dataset.settings.outputs));
         channels.addAll(dataset.a(dataset.settings.buses));
         blob.bj.d[] choices = new blob.bj.d[channels.size()];
         for (int j = 0; j < channels.size(); j++) {
            blob.dy.a ch = (blob.dy.a) channels.get(j);
            choices[j] = blob.bj.d.a(ch.toString(), ch.meta.index);
         }
         if (selection.target != null) {
            this.targetIndex.a(Integer.valueOf(channel.meta.index), this);
         } else {
            this.targetIndex.a(Integer.valueOf(choices[0].c), this);
         }
         this.targetSelect.b(this.targetIndex, choices);
         // Configure the curve view
         this.curveView.a(dataset);
         this.gain.a(Float.valueOf(blob.aem.d.a_5.a_(selection.gain)), this);
         this.curveView.a(this.gain);
         // Load the initial curve into the target curve graph
         this.loadedCurve = selection.toCurve();
         spectrumGraph.a(loadedCurve, loadedCurve.c);
         this.baseline.a(this.gain, blob.aem.d.a_5, "Baseline");
         this.applyTarget(this.modeIndex.c());
      }

      @Override
      public final void aC_()
      {
         j hLayout;
         q vLayout;
         blob.abq.d node1;
         blob.abq.d node2;
         j controls = new blob.abq.g(0, r.g);
         (hLayout = new o(0, r.g)).a(this.filterSelect);
         hLayout.a(this.filterCombo);
         hLayout.a(new blob.aeg.f(this.ac, this.filterCombo));
         hLayout.a(this.channelSelect);
         hLayout.a(this.targetSelect);
         hLayout.a(this.eqSelect);
         hLayout.a(this.eqCombo);
         controls.a(hLayout.b());
         controls.a(this.baseline);
         blob.abq.d node3 = new blob.abq.d(r.g);
         node3.c = 1;
         node3.b(new blob.abq.e(this.targetSetup, this.layoutPanel, controls.b()).b());
         this.curveView.b(r.h * 4.0f, r.i * 3.0f);
         this.spectrumGraph.b(r.h * 4.0f, r.i * 3.0f);
         vLayout = new q(2);
         (node1 = new blob.abq.d(0.0f)).c(this.measurement);
         node1.a = this.curveView;
         vLayout.a(node1.b(), 1.0f);
         (node2 = new blob.abq.d(0.0f)).c(this.targetCurve);
         node2.a = this.spectrumGraph;
         vLayout.a(node2.b(), 1.5f);
         node3.a = vLayout.b();
         (controls = new o(4, r.g)).a(new blob.aeg.f(this.ac));
         controls.a(this.calculateButton);
         node3.a(controls.b());
         node3.b(W, X, Y, Z);
      }

      private void applyTarget(Integer target)
      {
         blob.eu.c tc = blob.eu.c.a(target.intValue());
         blob.et.g curve = this.selection.spectrum.b();
         tc.a(curve);
         this.curveView.a(curve);
      }

      @Override
      public final void dataChanged(Object value, Object source)
      {
         this.applyTarget((Integer) value);
      }
   }
}

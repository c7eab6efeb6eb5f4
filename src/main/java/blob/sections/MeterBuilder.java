/*
 * Builds the send section of a channel as a SendState module, which picks a panel from the current
 * send mode and installs it in the strip's send slot. build fills the module's bindings, gives it
 * an empty effects chain, installs the first panel and then registers the tab observer. SendState
 * is also the base of LevelState, so its mode switch, tab observer and send-bus lookup serve both
 * sections. A subclass changes the target slot by overriding createDefaultState and refreshState.
 */
package blob.sections;

import blob.adapters.Formatted;
import blob.adapters.ScaledValue;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.controller.ChannelController;
import blob.effects.EffectChain;
import blob.effects.EffectDefaults;
import blob.effects.FilterStage;
import blob.effects.Stage;
import blob.format.ValueFormat;
import blob.formats.FormatContext;
import blob.groups.EffectTab;
import blob.groups.ParamPanel;
import blob.groups.SectionBuilder;
import blob.modes.Modes;
import blob.modules.DspState;
import blob.modules.SectionModule;
import blob.sends.SendOptions;
import blob.signal.SendBus;
import blob.channel.ChannelStrip;

public final class MeterBuilder extends SectionBuilder<SectionModule, ChannelController>
{
   public MeterBuilder(ChannelController controller)
   {
      super(controller);
   }

   public final SendState build()
   {
      final SendState module = new SendState(owner.strip, context);

      // Variants 0 and 1 format the mode with the ci format, and every other variant uses cm.
      final ValueFormat format = owner.options.variant
         == 0 || owner.options.variant == 1 ? context.format("ci") : context.format("cm");

      final ObservableValue<Integer> mode =
    		  bindIndex(owner.routing.sendMode(), 0, format);
      // The module observes its own mode binding, and dataChanged then rebuilds the panel.
      mode.addObserver((ValueObserver)module);
      module.setModeBinding(mode);
      module.enabled = bindSwitch(owner.routing.sendEnabled(), false);
      module.levelLeft = bindFloat(owner.routing.sendLevel(), context.levelLeftFormat);
      module.trim = bindFloat(owner.routing.sendTrim(), context.trimFormat);
      module.pan = bindFloat(owner.routing.sendPan(), context.panFormat);
      module.depth = bindFloat(owner.routing.sendDepth(), context.depthFormat);
      module.gate = bindFloat(owner.routing.sendGate(), context.gateFormat);
      module.mix = bindFloat(owner.routing.sendMix(), context.mixFormat);
      final EffectTab effects = new EffectTab(new EffectDefaults());
      effects.setTab(bindTab(owner.routing.sendTab(), 0, effects));
      // The send section starts with an empty chain, unlike the level section's filter stage.
      effects.setChain(new EffectChain());
      module.effects = effects;
      // The first panel is built only after all fields are set, since createStateFor passes the
      // values the fields hold when it runs.
      module.refreshState();

      effects.getTabBinding().addObserver(module.tabObserver);
      return module;
   }

   public static class SendState extends BaseBuilder
   {
      /**
       * These package-private bindings are set by the builders in this package before refreshState
       * is called.
       */
      ObservableValue<Boolean> enabled;
      ObservableValue<Float> levelLeft;
      ObservableValue<Float> trim;
      ObservableValue<Float> pan;
      ObservableValue<Float> depth;
      ObservableValue<Float> gate;
      ObservableValue<Float> mix;
      EffectTab effects;
      final FormatContext formats;
      /**
       * Built in the constructor and registered by the builders on the effects tab binding.
       */
      final ValueObserver<Integer> tabObserver;

      SendState(ChannelStrip channel, FormatContext formats)
      {
         super(channel);
         this.formats = formats;
         // a tab change picks the matching send slot for the current state
         this.tabObserver = new ValueObserver()
         {
            private void updateSend(Integer value)
            {
               // createDefaultState is overridable, so for a LevelState this updates the level
               // slot and for a SendState the send slot.
               final DspState state = createDefaultState();
               // Nothing happens when the slot holds null, for example after a mode that has no
               // panel.
               if(state != null)
               {
                  state.send = gainForIndex(value.intValue());
               }
            }

            @Override
            public final void dataChanged(Object dataValue, Object source)
            {
               updateSend((Integer)dataValue);
            }
         };
      }

      /**
       * Index 0 picks sends[0]; every other value, including negatives, picks sends[1].
       * strip.sends therefore needs both entries, as set in ChannelController.configure.
       */
      private SendBus gainForIndex(int gainIndex)
      {
         if(gainIndex == 0) return strip.sends[0];
         return strip.sends[1];
      }

      protected DspState createDefaultState()
      {
         return strip.getSendState();
      }

      public void refreshState()
      {
         // The previous panel in the send slot is replaced; for modes without a panel the slot is
         // set to null.
         final DspState state = createStateFor(Modes.modeOf(modeBinding));
         strip.setSendState(state);
      }

      protected DspState createStateFor(int mode)
      {
         switch(mode)
         {
            // Modes 2 to 5 share one full panel with enable, level, depth, gate, trim, pan and
            // mix.
            case 2:
            case 4:
            case 5:
            case 3:
            {
               final ParamPanel panel = new ModeAdapter(this, new SendOptions());
               panel.options = new SendOptions();
               panel.setEnabled(enabled);
               panel.setLevelLeft(levelLeft);

               panel.setDepth(depth);
               panel.setGate(gate);

               panel.setTrim(trim);
               panel.setPan(pan);
               panel.setMix(mix);

               // A null effects tab is skipped, which leaves the panel without effects.
               if(effects != null) panel.setEffects(effects);
               return panel;
            }
            // Mode 6 turns the module's bindings into filter parameters instead of using its
            // effects tab. The scaled depth drives the filter type, pan the frequency and gate the
            // quality, each shown with its own format.
            case 6:
            {
               final ParamPanel panel = new ModeAdapter(this, new SendOptions());
               panel.options = new SendOptions();
               panel.setEnabled(enabled);
               panel.setLevelLeft(levelLeft);

               final ScaledValue scaled = new ScaledValue(depth);
               final Formatted.Binding resonance = new Formatted.Binding<>(scaled, formats.format("dt"));

               // A new tab and a one-stage chain are built on each refresh, and tabObserver is not
               // registered on this tab.
               final EffectTab tab = new EffectTab(new EffectDefaults());
               final EffectChain chain = new EffectChain();
               final FilterStage stage = new FilterStage(0, tab);
               stage.setType(resonance);
               stage.setFrequency(new Formatted.Binding(pan, formats.format("df")));
               stage.setQuality(new Formatted.Binding(gate, formats.format("dq")));

               chain.setStages(new Stage[] { stage });
               tab.setChain(chain);

               panel.setEffects(tab);
               return panel;
            }
            default:
               // Modes outside 2 to 6, such as 0 or 1 in a send section, return null.
               return null;
         }
      }

      @Override
      public boolean isTabEnabled(int index)
      {
         // Only tab 2 is enabled, matching panel index 2 for modes 2, 4 and 5.
         if(index == 2) return true;
         else return false;
      }

      @Override
      public void applyTab(int index)
      {
         // Tab 2 selects mode 2, and other indices are ignored.
         if(index == 2) Modes.select(modeBinding, 2, this);
      }

      @Override
      public void dataChanged(Object dataValue, Object source)
      {
         refreshState();
      }
   }
}

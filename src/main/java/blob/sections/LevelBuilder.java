/*
 * Builds the level section of a channel as a LevelState module and keeps the strip's level slot in
 * step with it. build binds every routing parameter, a tab binding and a one-stage filter chain,
 * then calls refreshState to install a panel, and only after that adds the tab observer.
 * LevelState reuses SendState's fields and panels but installs into the level slot. It adds two
 * extra level bindings and handles modes 0 and 1 itself.
 */
package blob.sections;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.controller.ChannelController;
import blob.effects.EffectChain;
import blob.effects.EffectDefaults;
import blob.effects.FilterStage;
import blob.effects.Stage;
import blob.formats.FormatContext;
import blob.groups.EffectTab;
import blob.groups.LevelPanel;
import blob.groups.SectionBuilder;
import blob.modes.Modes;
import blob.modules.DspState;
import blob.modules.SectionModule;
import blob.sends.SendOptions;
import blob.channel.ChannelStrip;

public final class LevelBuilder extends SectionBuilder<SectionModule, ChannelController>
{
   public LevelBuilder(ChannelController controller)
   {
      super(controller);
   }

   public final LevelState build()
   {
      final LevelState module = new LevelState(owner.strip, context);

      final ObservableValue<Integer> mode =
         bindIndex(owner.routing.levelMode(), 0, context.format("g"));

      // The module observes the mode binding, so every mode change calls dataChanged, which
      // rebuilds and reinstalls the panel.
      mode.addObserver((ValueObserver)module);
      module.setModeBinding(mode);
      module.enabled = bindSwitch(owner.routing.levelEnabled(), false);
      module.levelLeft = bindFloat(owner.routing.levelLeft(), context.levelLeftFormat);
      module.levelLeft2 = bindFloat(owner.routing.levelLeft2(), context.levelLeft2Format);
      module.trim = bindFloat(owner.routing.levelTrim(), context.trimFormat);
      module.levelRight2 = bindFloat(owner.routing.levelRight2(), context.levelRight2Format);
      module.pan = bindFloat(owner.routing.levelPan(), context.panFormat);
      module.depth = bindFloat(owner.routing.levelDepth(), context.depthFormat);
      module.gate = bindFloat(owner.routing.levelGate(), context.gateFormat);
      module.mix = bindFloat(owner.routing.levelMix(), context.mixFormat);
      final EffectTab effects = new EffectTab(new EffectDefaults());
      // bindTab ties the effects tab to the level-tab routing entry, with a default of 0.
      effects.setTab(bindTab(owner.routing.levelTab(), 0, effects));

      final EffectChain chain = new EffectChain();
      // The filter stage is built with stage index 0 and the same effects tab.
      final FilterStage filter = new FilterStage(0, effects);
      // The enable switch is set on the chain as a whole, while type, frequency and quality go to
      // its single stage.
      chain.setEnabled(bindSwitch(owner.routing.filterEnabled(), false));
      filter.setType(bindIndex(owner.routing.filterType(), 0, context.format("gf")));
      filter.setFrequency(bindFloat(owner.routing.filterFrequency(), context.frequencyFormat));
      filter.setQuality(bindFloat(owner.routing.filterQuality(), context.format("dq")));
      chain.setStages(new Stage[] { filter });
      effects.setChain(chain);

      module.effects = effects;
      // refreshState runs after every binding and the effects tab are set, because the panel it
      // builds takes the values these fields hold at that moment.
      module.refreshState();

      // The tab observer is added last, so its first update finds the panel just installed in the
      // level slot.
      effects.getTabBinding().addObserver(module.tabObserver);
      return module;
   }

   static final class LevelState extends MeterBuilder.SendState
   {
      ObservableValue<Float> levelRight2;
      ObservableValue<Float> levelLeft2;

      LevelState(ChannelStrip channel, FormatContext context)
      {
         super(channel, context);
      }

      @Override
      protected final DspState createDefaultState()
      {
         // Points the inherited tab observer at the level slot, so a tab change sets the send bus
         // on the level panel rather than the send panel.
         return strip.getLevelState();
      }

      @Override
      public final void refreshState()
      {
         final DspState state = createStateFor(Modes.modeOf(modeBinding));
         // The level slot may receive a send-mode panel, or null for modes that neither class
         // handles.
         strip.setLevelState(state);
      }

      @Override
      protected final DspState createStateFor(int mode)
      {
         switch(mode)
         {
            // Modes 0 and 1 build the same panel. levelLeft2 and levelRight2 are used only here,
            // and depth, gate and mix are left out.
            case 0:
            case 1:
            {
               final LevelPanel panel = new ModeAdapterMenu(this, new SendOptions());
               panel.options = new SendOptions();
               panel.setEnabled(enabled);

               panel.setLevelLeft(levelLeft);
               panel.setLevelLeft2(levelLeft2);

               panel.setTrim(trim);
               panel.setLevelRight2(levelRight2);
               panel.setPan(pan);

               panel.setEffects(effects);
               return panel;
            }
            default:
               // Modes 2 to 6 fall through to SendState's panels, and any other mode yields null.
               return super.createStateFor(mode);
         }
      }

      @Override
      public final boolean isTabEnabled(int index)
      {
         // Tabs 0, 4 and 5 are enabled, matching the panel indices that getPanelIndex gives for
         // modes 0, 1 and 3.
         return (index == 0) || (index == 4) || (index == 5);
      }

      @Override
      public final void applyTab(int index)
      {
         // Each tab selects the mode whose panel index equals the tab: tab 5 selects mode 3, which
         // maps back to panel 5. Other tabs do nothing.
         if(index == 0) Modes.select(modeBinding, 0, this);
         else if(index == 4) Modes.select(modeBinding, 1, this);
         else if(index == 5) Modes.select(modeBinding, 3, this);
      }

      @Override
      public final void dataChanged(Object dataValue, Object source)
      {
         refreshState();
      }
   }
}

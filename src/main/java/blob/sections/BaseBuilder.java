/*
 * Shared base for the level and send section modules. It keeps the channel strip and the mode
 * binding, and it maps the current mode to the panel index that the tab host shows.
 * ModeAdapterMenu and ModeAdapter are the panels the subclasses build. Each forwards the panel
 * index, tab checks and tab selection to its owner, so the panel follows the owner's mode binding
 * rather than any state of its own.
 */
package blob.sections;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.groups.LevelPanel;
import blob.groups.ParamPanel;
import blob.modes.Modes;
import blob.modules.SectionModule;
import blob.modules.TabHost;
import blob.sends.SendOptions;
import blob.channel.ChannelStrip;
import blob.widgets.WidgetBase;

public abstract class BaseBuilder extends WidgetBase implements
   ValueObserver, SectionModule, TabHost
{
   protected final ChannelStrip strip;
   /**
    * Set only through setModeBinding, and null until then.
    */
   protected ObservableValue<Integer> modeBinding;

   public BaseBuilder(ChannelStrip strip)
   {
      this.strip = strip;
   }
   
   @Override
   public final ObservableValue<Integer> getModeBinding()
   {
      return modeBinding;
   }

   @Override
   public final void setModeBinding(ObservableValue<Integer> binding)
   {
      // The interface default runs first, then the binding is stored for getModeBinding and
      // getPanelIndex.
      SectionModule.super.setModeBinding(binding);
      modeBinding = binding;
   }

   @Override
   public final int getPanelIndex()
   {
      // Modes map to panels as follows: 0 to 0, 1 to 4, 2, 4 and 5 to 2, 3 to 5, and any other
      // mode to 4. With the subclasses' applyTab this round-trips: LevelState tab 4 selects mode
      // 1, which maps back to panel 4.
      switch(Modes.modeOf(modeBinding))
      {
         case 0:
            return 0;
         case 1:
            return 4;
         case 2:
         case 4:
         case 5:
            return 2;
         case 3:
            return 5;
         default:
            return 4;
      }
   }

   protected static final class ModeAdapterMenu extends LevelPanel
   {
      private final BaseBuilder owner;

      protected ModeAdapterMenu(LevelBuilder.LevelState owner, SendOptions options)
      {
         super(options);
         this.owner = owner;
      }

      @Override
      public final int getPanelIndex()
      {
         return owner.getPanelIndex();
      }

      @Override
      public final boolean isTabEnabled(int index)
      {
         return owner.isTabEnabled(index);
      }

      @Override
      public final void applyTab(int index)
      {
         owner.applyTab(index);
      }
   }

   protected static final class ModeAdapter extends ParamPanel
   {
      private final BaseBuilder owner;

      protected ModeAdapter(MeterBuilder.SendState owner, SendOptions options)
      {
         super(options);
         this.owner = owner;
      }

      @Override
      public final int getPanelIndex()
      {
         return owner.getPanelIndex();
      }

      @Override
      public final boolean isTabEnabled(int index)
      {
         return owner.isTabEnabled(index);
      }

      @Override
      public final void applyTab(int index)
      {
         owner.applyTab(index);
      }
   }
}

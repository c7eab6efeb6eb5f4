/*
 * Builds a channel's label group: a name field backed by two integer bindings, a mode index and,
 * when feature 18 is on, one row bound to the channel's source port. LabelBinding keeps the text
 * and the integers in step in both directions. Edits from the field are packed into the integers,
 * and integer changes from elsewhere are unpacked into the text without being written back.
 */
package blob.sections;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.codec.BitCodec;
import blob.controller.ChannelController;
import blob.fields.FieldEntry;
import blob.fields.TextField;
import blob.filters.TextFilter;
import blob.format.ValueFormat;
import blob.groups.LabelGroup;
import blob.groups.LabelRow;
import blob.groups.SectionBuilder;
import blob.lookup.PortLookup;
import blob.textdefaults.Filters;
import blob.timeline.PortBinder;
import blob.timeline.Source;
import blob.util.Strs;

public final class LabelBuilder extends SectionBuilder<LabelGroup, ChannelController>
{
   private final String name;

   public LabelBuilder(ChannelController controller, String name)
   {
      super(controller);
      this.name = name;
   }

   public final LabelGroup build()
   {
      final LabelGroup group = new LabelGroup();

      // Two bindings of four characters each give an eight-character field.
      final ObservableValue<Integer>[] bits = new ObservableValue[] {
         bindIndex(owner.routing.labelBits(0), 0, (ValueFormat)null),
         bindIndex(owner.routing.labelBits(1), 0, (ValueFormat)null)};

      final LabelBinding label = new LabelBinding(bits, Filters.LABEL);

      group.setName(new FieldEntry<String>(label, name));

      group.setMode(bindIndex(owner.routing.labelMode(), 0, context.labelModeFormat));
      if(owner.isFeatureEnabled(18))
      {
         // The port index is channelType % 64 + 1, so channel types 0 and 64 both bind port 1, and
         // type 70 binds port 7.
         final ObservableValue<Integer> port = ports.bindPort(
            owner.routing.sourcePort(), owner.channelType % 64 + 1,
            new PortLookup.Query(state, owner.channel, 0));
         // Registered with the binder, like the controller's enabled binding.
         binder.register(port);

         group.setRows(new LabelRow[] { new LabelRow("", new Source[] { new PortBinder(port, "") }) });
      }
      return group;
   }

   // The label text is stored in the bit bindings, four characters per binding.
   public static final class LabelBinding extends TextField
      implements ValueObserver
   {
      private final ObservableValue<Integer>[] bitBindings;

      @SuppressWarnings("unchecked")
      public LabelBinding(ObservableValue<Integer>[] bindings,
         TextFilter[] transformers)
      {
         super("", transformers);
         // The array is stored and each binding gets this field as an observer, so a change to
         // either integer reaches dataChanged.
         for(ObservableValue<Integer> binding : bitBindings = bindings)
         {
            binding.addObserver(this);
         }
      }

      private void setLabelText(String value, Object source)
      {
         // The displayed text is updated first, whichever direction the change came from.
         super.onValueChanged(value, source);
         // text rebuilt from the bit bindings has nothing to push back
         if(source == null) return;

         // With two bindings the length is 8: the text is padded with NUL characters, then
         // characters 0 to 3 go to binding 0 and 4 to 7 go to binding 1.
         final int length = 4 * bitBindings.length;
         value = Strs.pad(value, length, '\0', true);
         for(int i = 0; i < bitBindings.length; i++)
         {
            final String input = value.substring(i << 2, (i + 1) << 2);
            final int bitValues = BitCodec.decode(input);
            // This field is passed as the source, so the dataChanged that follows returns early in
            // onTextChanged instead of rebuilding the text.
            bitBindings[i].setValue(Integer.valueOf(bitValues), this);
         }
      }

      private void onTextChanged(Object source)
      {
         if(source == this) return;
         final StringBuilder buffer = new StringBuilder();
         for(ObservableValue<Integer> binding : bitBindings)
         {
            final int bits = binding.getValue();
            // Each decoded chunk is padded with spaces to four characters so the chunks stay
            // aligned, and trim then removes spaces at the ends.
            buffer.append(Strs.pad(BitCodec.encode(bits), 4, ' ', true));
         }
         final String value = buffer.toString().trim();
         setLabelText(value, null);
      }

      @Override
      public final void onValueChanged(Object hostValue, Object source)
      {
         final String value = (String)hostValue;
         // Edits from the field carry a non-null source, so they are written to the integers.
         setLabelText(value, source);
      }

      @Override
      public final void dataChanged(Object dataValue, Object source)
      {
         onTextChanged(source);
      }
   }
}

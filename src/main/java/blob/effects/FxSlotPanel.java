/*
 * Edits one FX rack slot through three parts: a type chooser, an insert-routing strip and an On
 * toggle. bind builds a RackChannel from the slot index and hands it to both the InsertSlot and
 * the OnToggle. Each of them observes that RackChannel and rebinds its buttons whenever the rack
 * is assigned to another channel. ChannelChoiceModel converts between the choice field's integer
 * indices and channel strips, with -1 meaning no channel. InsertSlot lets the user place the rack
 * on a channel's pre or post insert, and asks for confirmation when that insert already feeds
 * another rack.
 */
package blob.effects;

import blob.bindings.NegatedValue;
import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.choice.ChoiceField;
import blob.containers.ContainerView;
import blob.dialogs.ConfirmDialog;
import blob.fxselect.FxTypeButton;
import blob.effects4.InsertEffect;
import blob.named.Labeled;
import blob.layout.BuiltLayout;
import blob.layout.ColumnLayout;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.layout.SplitLayout;
import blob.layout.WeightedLayout;
import blob.mapping.MappedValue;
import blob.mixer.ChannelSet;
import blob.observable.ValueObserver;
import blob.options.Option;
import blob.routing.RackChannel;
import blob.routing.TapPosition;
import blob.slots.FxSlot;
import blob.slotui.FxSlotEditor;
import blob.ui.UiContext;
import blob.ui.ClickListener;
import blob.style.Dimens;

import java.util.List;

public class FxSlotPanel extends FxSlotEditor {

    protected final FxTypeButton typeChooser = new FxTypeButton(this.context);
    private final InsertSlot insertPanel = new InsertSlot(this.context);
    private final OnToggle onToggle = new OnToggle(this.context);

    public FxSlotPanel(final UiContext context)
    {
        super(context);
        this.add(this.onToggle);
        this.add(this.typeChooser);
        this.add(this.insertPanel);
    }

    @Override
    public final void bind(final FxSlot slot, final ClickListener clickListener)
    {
        final int index = slot.index;
        // One RackChannel is shared by the insert panel and the On toggle, so both follow the same
        // channel assignment for this slot index.
        final RackChannel rack = new RackChannel(this.channels, index);
        this.typeChooser.slotIndex = index;
        this.typeChooser.setFx(this.channels.fxRack.slots[index], this.channels.fxRack);
        this.typeChooser.clickListener = clickListener;
        // Slot titles count from 1, so index 0 is titled "Type FX 1".
        this.typeChooser.setTitle(new StringBuilder("Type FX ").append(index + 1).toString());
        this.setSlot(slot);
        this.insertPanel.bind(rack, this.channels, index);
        this.onToggle.attach(rack);
    }

    @Override
    public final BuiltLayout createLayout()
    {
        // The type chooser fills the center, the insert strip sits above it, and the On toggle
        // runs along the side at half a unit wide.
        final WeightedLayout layout = new WeightedLayout(1);
        final SplitLayout column;
        (column = new SplitLayout(Dimens.gap)).center = this.typeChooser;
        column.setTop(this.insertPanel);
        this.onToggle.setWidth(Dimens.UNIT_WIDTH * 0.5F);
        column.setSide(this.onToggle);
        layout.add(column.build(), 1.5F);
        return layout.build();
    }

    /**
     * Maps the choice field's index (the view side) to a channel strip (the source side, held by
     * the rack). Index i is a position in the filtered insert-channel list that InsertSlot.bind
     * uses for option values, and -1 stands for no channel.
     */
    static final class ChannelChoiceModel extends MappedValue {

        final List<ChannelStrip> channels;

        public ChannelChoiceModel(final RackChannel rack,
                                  final List<ChannelStrip> channelChoices)
        {
            super(rack);
            this.channels = channelChoices;
        }

        @Override
        public final Object toSource(final Object index)
        {
            return this.indexToChannel((Integer) index);
        }

        @Override
        public final Object toView(final Object channel)
        {
            return this.channelToIndex((ChannelStrip) channel);
        }

        private ChannelStrip indexToChannel(final Integer index)
        {
            // -1 gives null, which clears the rack's channel; any other index outside the list
            // throws from List.get.
            if (index == -1) return null;

            return this.channels.get(index);
        }

        private Integer channelToIndex(final ChannelStrip channel)
        {
            if (channel == null) return -1;

            // Compares by identity. With channels [A, B], B maps to 1, and a strip not in the list
            // maps to -1, so the field shows the empty option.
            for (int i = 0; i < this.channels.size(); i++) if (this.channels.get(i) == channel) return i;

            return -1;
        }
    }

    /**
     * Shows the rack's channel choice plus Pre and Post buttons for one rack index. bind builds
     * the channel options, observes the rack and syncs the buttons. Each channel change rebuilds
     * the TapPosition that the buttons read and write.
     */
    static final class InsertSlot extends ContainerView implements ClickListener, ValueObserver {

        protected final ChoiceField nameField = new ChoiceField(this.context, "");
        private final ToggleButton preButton = new ToggleButton(this.context, "Pre");
        private final ToggleButton postButton = new ToggleButton(this.context, "Post");
        private RackChannel rack;
        private TapPosition routing;
        private int rackIndex;

        public InsertSlot(final UiContext context)
        {
            super(context);
            this.preButton.setMode(3);
            this.postButton.setMode(3);
            // onClick branches on these ids: 0 for Pre and 1 for Post.
            this.preButton.clickId = 0;
            this.postButton.clickId = 1;
            this.preButton.clickListener = this;
            this.postButton.clickListener = this;
            this.add(this.preButton);
            this.add(this.postButton);
            this.add(this.nameField);
            this.sizeHint.width = Dimens.UNIT_WIDTH;
            this.sizeHint.height = Dimens.UNIT_HEIGHT + Dimens.lineHeight * 0.8F;
        }

        public final void bind(final RackChannel rack, final ChannelSet<?> channels,
                               final int rackIdx)
        {
            this.rackIndex = rackIdx;
            this.rack = rack;
            // Only channels with an insert at position 0 or 1 can be chosen for the rack.
            final List<ChannelStrip> insertChannels = channels.filter(cs ->
            {
                if (cs.hasInsertAt(0)) return true;
                return cs.hasInsertAt(1);
            });

            // Options are one longer than the channel list. Entry 0 is the empty choice with value
            // -1, and channel i sits at entry i+1 with value i, so two insert channels give values
            // -1, 0 and 1.
            final Option[] options = new Option[insertChannels.size() + 1];
            options[0] = Option.of(null, -1);

            for (int i = 0; i < insertChannels.size(); i++)
            {
                options[i + 1] = Option.of((Labeled) insertChannels.get(i), i);
            }

            final ChannelChoiceModel channelChoiceModel = new ChannelChoiceModel(rack, insertChannels);
            this.nameField.setModel(channelChoiceModel, options);

            // Observing the rack lets dataChanged follow later reassignments; unbind removes this
            // observer again.
            rack.addObserver(this);
            // Syncs the buttons at once with the channel the rack holds now.
            this.setChannel((ChannelStrip) rack.get());
        }

        @Override
        public final void layoutChildren()
        {
            final Layout row;
            (row = new RowLayout(2, Dimens.gap)).add(this.nameField);

            final Layout buttons;
            (buttons = new ColumnLayout(2, 0F)).add(this.preButton);
            buttons.add(this.postButton);

            row.add(buttons.build());
            row.build().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }

        @Override
        public final void unbind()
        {
            // rack is assigned only in bind, so unbind expects bind to have run first.
            this.rack.removeObserver(this);
            super.unbind();
        }

        @Override
        public final void dataChanged(final Object value, final Object source)
        {
            this.setChannel((ChannelStrip) value);
        }

        private void setChannel(final ChannelStrip newChannel)
        {
            // With no channel, both buttons are only disabled; their earlier bindings and routing
            // are left as they were.
            if (newChannel == null)
            {
                this.preButton.setEnabled(false);
                this.postButton.setEnabled(false);
                return;
            }

            // Drops the bindings to the previous channel's TapPosition before new ones are made.
            this.preButton.unbind();
            this.postButton.unbind();

            // Pre reads the TapPosition directly and Post reads its negation, so Pre on means the
            // tap is on the pre insert and Post on means it is not.
            this.routing = new TapPosition(this.rackIndex, newChannel);
            this.preButton.bind(this.routing);

            final InsertEffect[] inserts = newChannel.getInserts();

            // A channel with fewer than two inserts leaves Post unbound as well as disabled.
            // onClick and setRouted check for this.
            if (inserts.length < 2)
            {
                // Channel has no post insert
                this.postButton.setEnabled(false);
                return;
            }

            final NegatedValue isActivePost = new NegatedValue(this.routing);
            this.postButton.bind(isActivePost);
        }

        @Override
        public final void onClick(final int i)
        {
            // If Pre's bound value is true, the tap moves to post, but only when Post has a
            // binding; otherwise it moves to pre. For Post, a true value moves the tap to pre and
            // a false one to post.
            if (i == 0)
            {
                if ((Boolean) this.preButton.getBinding().get())
                {
                    if (this.postButton.getBinding() == null) return;

                    this.setRouted(false);
                }
                else this.setRouted(true);
            }
            else
            {
                if (this.postButton.getBinding() == null) return;

                if ((Boolean) this.postButton.getBinding().get()) this.setRouted(true);
                else this.setRouted(false);
            }
        }

        /**
         * Picks the insert on the requested side and reads its rack number. The number is 1-based,
         * so subtracting 1 gives -1 when the insert is unused. A rack number of 0 gives -1 and
         * routes at once, while 3 gives 2 and opens the dialog naming rack 3.
         */
        private void setRouted(final boolean pre)
        {
            // Reads the rack's current channel; routing was built from the channel last passed to
            // setChannel.
            final ChannelStrip channel = (ChannelStrip) this.rack.get();
            final InsertEffect[] inserts = channel.getInserts();

            if (pre)
            {
                final int assignedRack = ((Integer) inserts[0].rackAssignment.rackNumber().get()).intValue() - 1;

                if (assignedRack < 0)
                {
                    // Not in use
                    this.route(true);
                    return;
                }

                this.confirmReplace(channel, assignedRack, true);
            }
            else
            {
                // Channel has no post insert
                if (inserts.length < 2) return;

                final int assignedRack = ((Integer) inserts[1].rackAssignment.rackNumber().get()).intValue() - 1;

                if (assignedRack < 0)
                {
                    // Not in use
                    this.route(false);
                    return;
                }

                this.confirmReplace(channel, assignedRack, false);
            }
        }

        private void confirmReplace(final ChannelStrip channel, final int assignedRack, final boolean pre)
        {
            final String side = pre ? "Pre" : "Post";

            // Adds 1 back so the message shows the same rack number the insert stores. Yes
            // performs the route and No does nothing.
            new ConfirmDialog(this.context, side + " insert of channel " + channel.toString() + " is already assigned to rack " + (assignedRack + 1) + ".\n" + "Continue?")
                    .positive("Yes", j -> { this.route(pre); })
                    .negative("No", null)
                    .title("Tap already in use")
                    .show();
        }

        private void route(final boolean pre)
        {
            // Writes through the TapPosition built in setChannel, so this needs a channel to have
            // been set. The panel is passed as the change source.
            this.routing.set(Boolean.valueOf(pre), this);
        }
    }

    /**
     * On button that follows the enabled flag of the rack's insert. It rebinds through ChangeRelay
     * whenever the rack's channel changes and is disabled when there is no channel or no insert.
     */
    static final class OnToggle extends ToggleButton {

        private RackChannel rack;
        /**
         * Kept in a field so unbind removes the same observer instance that attach registered.
         */
        private final ChangeRelay listener = new ChangeRelay();

        public OnToggle(final UiContext context)
        {
            super(context, "On");
        }

        public final void attach(final RackChannel rack)
        {
            this.rack = rack;
            rack.addObserver(this.listener);
            this.refreshState((ChannelStrip) rack.get());
        }

        @Override
        public final void unbind()
        {
            super.unbind();

            // rack stays null until attach has run.
            if (this.rack != null) this.rack.removeObserver(this.listener);
        }

        private void refreshState(final ChannelStrip channel)
        {
            // Unbinds before checking, so a null channel or missing insert leaves the button
            // disabled and bound to nothing.
            super.unbind();

            if (channel == null || this.rack.insert == null)
            {
                this.setEnabled(false);
                return;
            }

            this.bind(this.rack.insert.enabled);
        }

        /**
         * Forwards each channel change from the rack to refreshState on the enclosing toggle.
         */
        final class ChangeRelay implements ValueObserver {

            @Override public final void dataChanged(final Object value, final Object source)
            {this.forward((ChannelStrip) value);}

            private void forward(final ChannelStrip channel)
            {OnToggle.this.refreshState(channel);}
        }
    }
}

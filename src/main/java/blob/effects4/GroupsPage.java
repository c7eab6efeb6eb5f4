/*
 * Builds one panel that shows, for each input channel, a name label followed by one toggle for
 * each target of each of the channel's group options, with every toggle bound to its target's
 * value. rows holds the widgets, and places holds, at the same index, the channel and the cell
 * within that channel, where cell 0 is the name.
 */
package blob.effects4;

import blob.buttons.ToggleButton;
import blob.labels.TextLabel;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.widget.Widget;
import blob.ui.UiContext;

import java.util.ArrayList;
import java.util.List;

/** The groups page: for each input channel, a switch per mute group and per DCA that it belongs to. */
public final class GroupsPage {
    private GroupsPage() {
    }

    public static Widget of(UiContext context, List<GroupSettings> channels) {
        List<Widget> rows = new ArrayList<>();
        List<int[]> places = new ArrayList<>();
        // The widest channel's cell count, name included, sets the layout for every channel.
        int columns = 1;
        for (int channel = 0; channel < channels.size(); ++channel) {
            rows.add(new TextLabel(context, "Ch " + (channel + 1)));
            places.add(new int[] {channel, 0});
            int cells = 1;
            for (GroupSettings.GroupOption option : channels.get(channel).getOptions()) {
                ObservableValue<Boolean>[] targets = channels.get(channel).targetsFor(option.index);
                for (int i = 0; i < targets.length; ++i, ++cells) {
                    ToggleButton member = new ToggleButton(context, option.label + " " + (i + 1));
                    member.bind(targets[i]);
                    rows.add(member);
                    places.add(new int[] {channel, cells});
                }
            }
            columns = Math.max(columns, cells);
        }
        int columnCount = columns;
        Panel page = new Panel(context) {
            @Override
            public void onLayout() {
                // the channel's name, then switches as wide as the page allows, so that every column shows; too many for a line wrap onto more
                float name = Dimens.buttonUnit * 0.5F;
                // Sets how many switches fit on a line after the name, each at least 0.9 units
                // wide; the count is never more than the switches and never fewer than one.
                int perLine = Math.max(1, Math.min(columnCount - 1, (int) ((this.width - name) / (Dimens.buttonUnit * 0.9F))));
                // With at least one switch, this rounds up: 8 switches (columnCount 9) with
                // perLine 5 give 7 / 5 + 1 = 2 lines per channel.
                int lines = (columnCount - 2) / perLine + 1;
                float step = Math.min(Dimens.buttonUnit * 1.5F, (this.width - name) / perLine);
                for (int i = 0; i < rows.size(); ++i) {
                    int column = places.get(i)[1];
                    int cell = Math.max(0, column - 1);
                    // A switch's cell counts from 0 after the name: with perLine 5, cell 6 sits at
                    // x = name + 1 * step on row channel * lines + 1.
                    rows.get(i).setBounds(this.x + (column == 0 ? 0.0F : name + cell % perLine * step), this.y + (places.get(i)[0] * lines + cell / perLine) * Dimens.rowHeight,
                            column == 0 ? name : step - Dimens.gap / 3.0F, Dimens.lineHeight);
                }
            }
        };
        rows.forEach(page::addChild);
        return page;
    }
}

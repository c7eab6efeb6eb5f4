/*
 * Shows a USB player's transport. bind ties the seven toggle buttons to the transport's seven
 * button states and ties the title, position and playlist labels to their sources. For each
 * observer or listener it adds, it records an action that removes it again. unbind runs and clears
 * those actions and unbinds the buttons, so each bind should be paired with one unbind. onLayout
 * puts the buttons in one row and the labels in the rows below.
 */
package blob.playerview;

import blob.buttons.ToggleButton;
import blob.collection.ObservableList;
import blob.labels.TextLabel;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.transport.Label;
import blob.transport.Transport;
import blob.transport.TransportState;
import blob.ui.UiContext;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/** The USB player: its transport buttons, each lit and enabled as the player's state says, and its title, position and playlist. */
public final class PlayerView extends Panel {
    /**
     * Fallback button texts. Their order must match the order of the states listed in bind,
     * because button i follows state i.
     */
    private static final String[] NAMES = {"|<<", "REW", "Stop", "Play", "Rec", "FFW", ">>|"};
    public final ToggleButton[] buttons = new ToggleButton[NAMES.length];
    public final TextLabel title = new TextLabel(this.context, "");
    public final TextLabel position = new TextLabel(this.context, "");
    public final TextLabel playlist = new TextLabel(this.context, "");
    /**
     * Removal actions gathered by bind and follow; unbind runs them.
     */
    private final List<Runnable> release = new ArrayList<>();

    public PlayerView(UiContext context) {
        super(context);
        for (int i = 0; i < NAMES.length; ++i) {
            this.buttons[i] = new ToggleButton(context, NAMES[i]);
            addChild(this.buttons[i]);
        }
        addChild(this.title);
        addChild(this.position);
        addChild(this.playlist);
        this.playlist.setWrap(true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void bind(Transport transport) {
        ObservableValue<TransportState>[] states = new ObservableValue[] {transport.skipBack(), transport.rewind(), transport.stopped(),
                transport.playback(), transport.recording(), transport.fastForward(), transport.skipForward()};
        for (int i = 0; i < states.length; ++i) {
            ToggleButton button = this.buttons[i];
            String name = NAMES[i];
            button.bind((ObservableValue) TransportState.create(states[i]));
            // A null state leaves the button unchanged. An empty label falls back to the fixed
            // name, so an empty label on the fourth button shows Play.
            follow(states[i], (state, source) -> {
                if (state != null) {
                    button.setEnabled(state.enabled);
                    button.setText(state.label.isEmpty() ? name : state.label);
                }
            });
        }
        follow(transport.getTitleSource(), (text, source) -> this.title.setText(text));
        // Splits a count of seconds into minutes and zero-padded seconds: 125 becomes 2:05.
        follow(transport.getPositionSource(), (seconds, source) -> this.position.setText(String.format("%d:%02d", seconds / 60, seconds % 60)));
        ObservableList<? extends Label> files = transport.getPlaylistSource();
        ObservableList.Listener listener = new ObservableList.Listener() {
            @Override
            public void onRemoved(Object item, ObservableList<?> list, int from, int to) {
                showPlaylist(files);
            }

            @Override
            public void onChanged(Object old, Object item, ObservableList<?> list, int index) {
                showPlaylist(files);
            }

            @Override
            public boolean onAdded(Object item, ObservableList<?> list, int from, int to) {
                showPlaylist(files);
                return true;
            }
        };
        // Every add, remove or change rebuilds the whole playlist text. The direct call after
        // registering fills it for the current contents.
        files.addListener(listener);
        this.release.add(() -> files.removeListener(listener));
        showPlaylist(files);
    }

    private <T> void follow(ObservableValue<T> value, ValueObserver<T> observer) {
        value.observe(observer);
        this.release.add(() -> value.removeObserver(observer));
    }

    /**
     * Joins each entry's text with newlines and trims the result, which drops the final newline;
     * an empty list gives an empty text.
     */
    private void showPlaylist(ObservableList<? extends Label> files) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < files.size(); ++i) {
            text.append(files.get(i).getText()).append('\n');
        }
        this.playlist.setText(text.toString().trim());
    }

    @Override
    public void unbind() {
        // Clearing after running stops a second unbind from removing the same observers again.
        this.release.forEach(Runnable::run);
        this.release.clear();
        for (ToggleButton button : this.buttons) {
            button.unbind();
        }
    }

    @Override
    public void onLayout() {
        float width = Dimens.UNIT_WIDTH;
        for (int i = 0; i < this.buttons.length; ++i) {
            // Button i starts i unit widths from the left edge and is 0.9 of a unit wide, which
            // leaves a tenth as spacing.
            this.buttons[i].setBounds(this.x + Dimens.gap + i * width, this.y + Dimens.gap, width * 0.9F, Dimens.lineHeight);
        }
        Widget[] rows = {this.title, this.position};
        for (int i = 0; i < rows.length; ++i) {
            rows[i].setBounds(this.x + Dimens.gap, this.y + Dimens.gap + (i + 1) * Dimens.rowHeight, width * 7.0F, Dimens.lineHeight);
        }
        // The playlist starts at the third row and is as tall as the panel less four row heights.
        this.playlist.setBounds(this.x + Dimens.gap, this.y + Dimens.gap + 3 * Dimens.rowHeight, width * 7.0F, this.height - 4 * Dimens.rowHeight);
    }
}

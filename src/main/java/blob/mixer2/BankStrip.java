package blob.mixer2;

import blob.channel.ChannelStrip;
import blob.controls.Control;
import blob.controls.MeterBank;
import blob.controls.ValueControl;
import blob.keys.ParamKeys;
import blob.labels.TextLabel;
import blob.mixer.ChannelSet;
import blob.model.Entry;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.targets.Target;
import blob.ui.UiContext;
import blob.view.StripHost;
import blob.mixstate.ChannelState;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A strip of the paged bank: name, pan, send to the bank's strip, link and level. */
public class BankStrip extends Panel {
    public StripHost host;
    /** True on the first strip of a linked pair. */
    public boolean pairStart;
    public final LinkButton linkButton;
    public final ValueControl panControl;
    public final ValueControl sendControl;
    private final ValueControl level;
    private final TextLabel name;
    private final MeterBank meters;
    private ChannelStrip strip;
    private ChannelSet<?> channels;
    private ChannelStrip state;
    /** A link switched on the page or on the console binds the send row anew (a linked strip's send drives its partner's) and pairs the strips. */
    private final blob.observable.ValueObserver<Boolean> relink = (on, source) -> relink();
    private boolean panRow = true, sendRow = true, linkRow = true;

    /** The link switch; paired when it closes a pair with the strip before it. */
    public static final class LinkButton extends Control {
        public boolean paired;

        LinkButton(UiContext context) {
            super(context, "Link");
        }

        public void setPaired(boolean paired) {
            this.paired = paired;
        }
    }

    public BankStrip(UiContext context, MeterBank meters) {
        super(context);
        this.meters = meters;
        name = new TextLabel(context, "");
        panControl = new ValueControl(context, null);
        sendControl = new ValueControl(context, null);
        level = new ValueControl(context, null);
        linkButton = new LinkButton(context);
        add(name);
        add(panControl);
        add(sendControl);
        add(linkButton);
        add(level);
    }

    /** Shows the strip; the send row is its send to the state strip, when it has one. */
    public void bind(Entry<Target> item, ChannelStrip state, ChannelSet<?> channels) {
        strip = item.getValue().strip;
        this.channels = channels;
        this.state = state;
        name.setText(strip.getLabel().getText());
        panControl.bind(strip.mainConfig == null ? null : strip.mainConfig.pan);
        sendControl.bind(state == null ? null : blob.sends2.SendDevice.levelTo(channels, strip, state));
        linkButton.bind((ObservableValue<Boolean>) strip.config.get("link"));
        linkButton.setVisible(linkButton.getBinding() != null);
        if (linkButton.getBinding() != null) {
            linkButton.getBinding().addObserver(relink);
        }
        level.bind(strip.config.get(ParamKeys.LEVEL));
    }

    private void relink() {
        sendControl.bind(state == null ? null : blob.sends2.SendDevice.levelTo(channels, strip, state));
        if (host != null) {
            host.updateStrips(false);
        }
    }

    /** A tap on the name selects the strip. */
    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        if (strip != null && host != null && name.contains(screenX, screenY)) {
            host.select(strip);
            return true;
        }
        return super.touchDown(screenX, screenY, button);
    }

    /** A strip is linkable while its link switch is on. */
    public boolean isLinkable() {
        return linkButton.getBinding() != null && Boolean.TRUE.equals(linkButton.getBinding().get());
    }

    /** Which rows every strip of the bank keeps room for. */
    public void setRowsVisible(boolean pan, boolean send, boolean link) {
        panRow = pan;
        sendRow = send;
        linkRow = link;
        layout();
    }

    public void free() {
        if (linkButton.getBinding() != null) {
            linkButton.getBinding().removeObserver(relink);
        }
        for (blob.widget.Widget child : children()) {
            child.unbind();
        }
        strip = null;
        setVisible(false);
    }

    @Override
    public void layout() {
        float row = Dimens.lineHeight;
        float top = y;
        name.setBounds(x, top, width, row);
        top += row;
        for (Object[] r : new Object[][] {{panControl, panRow}, {sendControl, sendRow}, {linkButton, linkRow}}) {
            if ((Boolean) r[1]) {
                ((blob.widget.Widget) r[0]).setBounds(x, top, width, row);
                top += row;
            }
        }
        level.setBounds(x, top, width * 0.7F, Math.max(0, y + height - top));
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        super.draw(canvas, parentAlpha);
        if (strip != null) {
            float share = Math.max(0, 1 + meters.level(strip) / 60.0F);
            canvas.fillRect(x + width * 0.75F, y + height * (1 - share), width * 0.2F, height * share, Color.GREEN);
            drawMixState(canvas);
        }
    }

    /**
     * The console's mixer-state block for this strip, when it has sent one: a cell per parameter (bands, dynamics,
     * sends, inserts, aux sends) along the bottom, its level as a bar, its pan as a tick, red when muted, a yellow top when soloed.
     */
    private void drawMixState(Canvas canvas) {
        ChannelState state = channels == null || channels.mixState == null ? null : channels.mixState.getChannel(strip.slot.index);
        if (state == null) {
            return;
        }
        List<ChannelState.ChannelParam> params = new ArrayList<>(List.of(state.bands));
        params.add(state.dynamics);
        Collections.addAll(params, state.sends);
        Collections.addAll(params, state.inserts);
        Collections.addAll(params, state.auxSends);
        float cell = width / params.size(), row = Dimens.lineHeight, top = y + height - row;
        canvas.fillRect(x, top, width, row, Color.BLACK);
        for (int i = 0; i < params.size(); i++) {
            ChannelState.ChannelParam p = params.get(i);
            float share = Math.max(0, Math.min(1, (p.level + 60) / 70));
            canvas.fillRect(x + i * cell, top + row * (1 - share), cell - 1, row * share, p.muted ? Color.RED : Color.TEAL);
            canvas.fillRect(x + i * cell + (cell - 2) * Math.max(0, Math.min(1, p.pan)), top, 1, row, Color.WHITE);
            if (p.solo) {
                canvas.fillRect(x + i * cell, top, cell - 1, 3, Color.YELLOW);
            }
        }
    }

    /** Draws the bracket that joins a linked pair. */
    public void drawOverlay(Canvas canvas, float alpha) {
        if (pairStart && isVisible()) {
            canvas.fillRect(x + width / 2, linkButton.y - 2, width + Dimens.spacing, 2, Color.ORANGE);
        }
    }
}

/*
 * Acts as a constant table: each getter returns a fixed number, and buildEntries builds a fresh
 * array on every call from the model's current channel widths.
 */
package blob.mixer3;

import blob.routing.RoutingLayout;
import blob.console.ConsoleModel;

/**
 * Connector base numbers and buffer entries for this console model; the
 * shared handling lives in {@link RoutingLayout}.
 */
public final class ConnectorLayout extends RoutingLayout {

    public ConnectorLayout(ConsoleModel model) {
        super(model);
    }

    @Override public final int getInputBase() { return 20; }
    @Override public final int getDxBase() { return 12; }
    @Override public final int getIoBase() { return 13; }
    @Override public final int getSendBase() { return 14; }
    @Override public final int getReturnBase() { return 15; }
    @Override public final int getAuxBase() { return 16; }
    @Override public final int getMonitorBase() { return 17; }
    @Override public final int getDirectBase() { return 18; }
    /**
     * FX racks, ring and UltraFX use 28, 39 and 45, the same numbers RoutingModule uses as group
     * ids for those tracks.
     */
    @Override public final int getFxBase() { return 29; }
    @Override public final int getFxRacksBase() { return 28; }
    @Override public final int getRingBase() { return 39; }
    @Override public final int getUltraFxBase() { return 45; }

    @Override
    public final Entry[] buildEntries() {
        // The three entries on 25 stack in one space: mainChannel starts at 0, channelY after
        // twice mainChannel's width, and channelF after that plus channelY's width. With widths 3
        // and 2 they start at 0, 6 and 8. inputChannels appears twice, on 8 and 9, with second
        // arguments 0 and 1.
        return new Entry[] {
            new Entry(model.inputChannels, 0, 8, 0),
            new Entry(model.inputChannels, 1, 9, 0),
            new Entry(model.channelW, 0, 21, 0),
            new Entry(model.channelJ, 0, 22, 0),
            new Entry(model.mixChannel, 0, 23, 0),
            new Entry(model.matrixChannel, 0, 24, 0),
            new Entry(model.mainChannel, 0, 25, 0),
            new Entry(model.channelY, 0, 25, model.mainChannel.width << 1),
            new Entry(model.channelF, 0, 25, (model.mainChannel.width << 1) + model.channelY.width),
            new Entry(model.channelX, 0, 26, 0),
            new Entry(model.channelK, 0, 27, 0),
        };
    }
}

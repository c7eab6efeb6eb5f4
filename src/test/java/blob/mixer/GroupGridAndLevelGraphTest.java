/*
 * Checks two widgets without opening a page. The tick pools of a FaderStrip.FaderPair must change
 * their colour levels as the bound strip's DCA membership, a DCA's assignment and mute-group state
 * change. The peak and RMS histories of a PeakMeter fed from a MeterSource must follow the bus
 * value. Both tests drive the session's console model directly.
 */
package blob.mixer;

import blob.Harness;
import blob.app.AppContext;
import blob.meterskin.MeterSkin;
import blob.metering.MeterSource;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** The DCA / mute-group grid and the level-history graph of a Yamaha-like console, against the stand-in. */
class GroupGridAndLevelGraphTest {
    @TempDir
    File dir;

    @Test
    void gridTicksFollowMembershipAndGroupState() throws Exception {
        try (Harness harness = new Harness(dir)) {
            SessionView view = harness.connectTo("yamaha", harness.console("--model", "yamaha"));
            FaderStrip.FaderPair pair = new FaderStrip.FaderPair(new AppContext(view));
            pair.updateFaders(view.console.strips[1], view.console);
            pair.setBounds(0, 0, 100, 400);
            assertTrue(pair.direct.isVisible() && pair.main.isVisible());
            // The direct fader carries four DCA ticks; index 1 follows the strip's second DCA
            // target.
            assertEquals(4, pair.direct.tickPool.items.size());
            FaderStrip.TickColorizer dca2 = pair.direct.tickPool.items.get(1);
            float off = dca2.brightLevel;
            // Joining the second DCA must change the bright level and give a nonzero dark level.
            view.console.strips[1].groups.getDcaTargets()[1].set(true, null);
            assertNotEquals(off, dca2.brightLevel);
            assertNotEquals(0f, dca2.darkLevel);
            float member = dca2.darkLevel;
            // Turning on the assignment of the DCA channel at dcaRange.offset + 1 must change the
            // dark level again.
            view.console.channels[view.console.settings.dcaRange.offset + 1].assignment.value.set(true, null);
            assertNotEquals(member, dca2.darkLevel);

            // After rebinding to strip 2, changes to strip 1's membership must no longer reach the
            // tick.
            pair.updateFaders(view.console.strips[2], view.console);
            float other = dca2.darkLevel;
            view.console.strips[1].groups.getDcaTargets()[1].set(false, null);
            assertEquals(other, dca2.darkLevel);
            // The main fader's tick 0 follows the first mute group's enabled flag.
            FaderStrip.TickColorizer mute1 = pair.main.tickPool.items.get(0);
            float before = mute1.brightLevel;
            view.console.muteGroups[0].enabled.set(true, null);
            assertNotEquals(before, mute1.brightLevel);
        }
    }

    @Test
    void levelGraphIsFedByMeterFrames() throws Exception {
        try (Harness harness = new Harness(dir)) {
            SessionView view = harness.connectTo("yamaha", harness.console("--model", "yamaha"));
            MeterSkin skin = new MeterSkin();
            PeakMeter meter = new PeakMeter(new AppContext(view), skin);
            meter.setRange(new MeterSource(view.console.getBus(), "Ch/2/Meter", 20));
            meter.setBounds(0, 0, 200, 100);
            meter.refresh();
            // Before Ch/2/Meter has a value, the newest peak entry reads 1.
            assertEquals(1f, meter.peaks.values[meter.peaks.head]);
            view.console.parameters.createFloat("Ch/2/Meter", -60f);
            // With the parameter created at -60, a write of -30 must settle the newest peak at
            // 0.5, halfway between -60 and 0.
            view.console.getBus().write("Ch/2/Meter", -30f);
            harness.until(() -> {
                meter.refresh();
                return Math.abs(meter.peaks.values[meter.peaks.head] - 0.5f) < 1e-3;
            });
            // The pause gives the RMS history time to reach the same 0.5.
            Thread.sleep(200);
            meter.refresh();
            assertEquals(0.5f, meter.rms.values[meter.rms.head], 1e-3);
        }
    }
}

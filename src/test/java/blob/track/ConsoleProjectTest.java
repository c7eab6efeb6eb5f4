package blob.track;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The project tree of an X32 / M32 console's strips, against the stand-in. */
public class ConsoleProjectTest {
    @TempDir
    File dir;

    @Test
    void eachStripIsAChannelOfItsTypesTrackWithItsValuesOnTheConsole() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "x32");
            SessionView view = harness.connectTo("x32", port);
            ConsoleProject project = (ConsoleProject) view.console.components.stream().filter(ConsoleProject.class::isInstance).findFirst().orElseThrow();
            assertEquals(6, project.getChild("mixers").getChildren().size());
            assertEquals("Aux", project.getTracks()[1].getName());
            assertEquals(32 + 8 + 8 + 16 + 1 + 6, project.getChannels().size());
            Channel.ChannelImpl aux2 = (Channel.ChannelImpl) project.getTracks()[1].getChannels().get(1);
            assertSame(project.getTracks()[1], aux2.getTrack().getValue());
            assertEquals(33, aux2.getValue("index").getValue());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("Aux/2/Track/volume", 0.25F);
                other.sendSet("Aux/2/solo", 1);
                harness.until(() -> Float.valueOf(0.25F).equals(aux2.getValue("volume").getValue()) && Boolean.TRUE.equals(aux2.getValue("solo").getValue()));
                ((blob.observable.ObservableValue<Integer>) aux2.getValue("color")).set(5, null);
                ((blob.observable.ObservableValue<Boolean>) aux2.getValue("enabled")).set(false, null);
                assertEquals(5, consoleValue(other, "Aux/2/Track/color", 5));
                assertEquals(0, consoleValue(other, "Aux/2/Track/enabled", 0));
            }
        }
    }
}

/*
 * Boots the app on a temporary directory and shows a ModelPicker, then checks that the dialog's
 * button labels include each listed model. Clicking "Qu Qu-6" must pass the callback the device
 * registered under "qu5" and a QuLayout model, and close the dialog.
 */
package blob.common;

import blob.app.SoundDesk;
import blob.buttons.ActionButton;
import blob.core.UiContext;
import blob.devices.DeviceType;
import blob.mixer.MixerDefinition;
import blob.mixer4.MixerModel;
import blob.qulayout.QuLayout;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The "Select destination" picker lists every model and reports the picked one. */
class ModelPickerTest {
    @TempDir
    File dir;

    @Test
    void listsEveryModelAndReportsThePickedOne() throws Exception {
        UiContext ui = SoundDesk.boot(dir);
        // The array lets the callback lambda record both of its arguments for the assertions.
        Object[] picked = new Object[2];
        new ModelPicker(ui, (DeviceType type, MixerModel model) -> {
            picked[0] = type;
            picked[1] = model;
        }).show();
        // Every child of the dialog is cast to ActionButton, so a child of any other type fails
        // the test.
        List<String> names = ui.dialogs().get(0).children().stream().map(w -> ((ActionButton) w).getText()).toList();
        assertTrue(names.containsAll(List.of("Qu Qu-5", "Qu Qu-7", "SQ", "CQ CQ-12", "Avantis", "Yamaha")), names.toString());
        ui.dialogs().get(0).children().stream().map(ActionButton.class::cast).filter(b -> b.getText().equals("Qu Qu-6")).findFirst().orElseThrow().click();
        assertSame(MixerDefinition.registry().findByKey("qu5").device, picked[0]);
        assertInstanceOf(QuLayout.class, picked[1]);
        assertTrue(ui.dialogs().isEmpty());
    }
}

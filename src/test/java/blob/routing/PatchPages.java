package blob.routing;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.dialog.MessageDialog;
import blob.mixer.MixerDefinition;
import blob.style.Dimens;
import blob.view.SessionView;

/** Opens a family's patch page and routes through its picker as a user does: a destination, a cell, Yes. */
public final class PatchPages {
    public static PatchPage open(Harness harness, SessionView view, String title) {
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals(title)).findFirst().orElseThrow());
        return (PatchPage) harness.ui.content;
    }

    /** Taps the destination's button, then the source cell at the row and index, and answers Yes. */
    public static void route(Harness harness, PatchPage page, String destination, int row, int index) {
        page.children().stream().filter(w -> w instanceof ActionButton && ((ActionButton) w).getText().equals(destination))
                .map(ActionButton.class::cast).findFirst().orElseThrow().click();
        float x = page.picker.x + Dimens.buttonUnit * (index + 1) + 1;
        float y = page.picker.y + Dimens.lineHeight * (row + 1) + 1;
        page.picker.touchDown(x, y, 0);
        page.picker.touchUp(x, y, 0);
        ((MessageDialog) harness.top()).button(MessageDialog.POSITIVE).click();
    }
}

package blob.dialog;

import blob.labels.TextLabel;
import blob.ui.UiContext;

/** Tells the user to wait; dots show that work goes on. */
public class ProgressDialog extends Dialog {
    private final TextLabel message;
    private boolean spinning;
    private String text = "";

    public ProgressDialog(UiContext context) {
        super(context);
        this.message = new TextLabel(context, "");
        this.addWidget(this.message);
    }

    public void setMessage(String text) {
        this.text = text;
        this.message.setText(text);
    }

    /** Shows running dots after the message while the dialog is open. */
    public void showSpinner() {
        this.spinning = true;
    }

    @Override
    public void draw(blob.render.Canvas canvas, float parentAlpha) {
        if (this.spinning) {
            this.message.setText(this.text + ".".repeat((int) (System.currentTimeMillis() / 400L % 4L)));
        }
        super.draw(canvas, parentAlpha);
    }
}

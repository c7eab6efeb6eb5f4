package blob.dialog;

import blob.labels.TextLabel;
import blob.ui.UiContext;

/** Tells the user to wait; dots show that work goes on. */
public class ProgressDialog extends Dialog {
    private final TextLabel message;
    private boolean spinning;
    private String text = "";
    private int percent = -1;

    public ProgressDialog(UiContext context) {
        super(context);
        this.message = new TextLabel(context, "");
        this.addWidget(this.message);
    }

    @Override
    public float preferredHeight(float availableWidth, float availableHeight) {
        return super.preferredHeight(availableWidth, availableHeight) + blob.style.Dimens.gap * 3.0F;
    }

    public void setMessage(String text) {
        this.text = text;
        this.message.setText(text);
    }

    /** Closing the dialog (Back) cancels the work. */
    @Override
    public void close() {
        this.cancel();
    }

    public void cancel() {
        super.close();
    }

    /** Closes the dialog once the work is done. */
    public void dismiss() {
        super.close();
    }

    /** Shows a bar filled to the percentage. */
    public void setProgress(int percent) {
        this.percent = percent;
    }

    public int getProgress() {
        return this.percent;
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
        if (this.percent >= 0) {
            float barY = this.y + this.height - blob.style.Dimens.gap * 3.0F;
            float barW = this.width - blob.style.Dimens.gap * 4.0F;
            canvas.fillRect(this.x + blob.style.Dimens.gap * 2.0F, barY, barW, blob.style.Dimens.gap, blob.theme.TextColors.secondary);
            canvas.fillRect(this.x + blob.style.Dimens.gap * 2.0F, barY, barW * this.percent / 100.0F, blob.style.Dimens.gap, blob.theme.TextColors.normal);
        }
    }
}

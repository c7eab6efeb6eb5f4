/*
 * Presents toast messages as a widget that covers the whole overlay and removes itself after a
 * timed animation. show maps duration 1 to 3000 ms and any other duration to 1500 ms. It then
 * posts a UI task that sizes the message to the overlay viewport and adds it. MessageWidget pins a
 * wrapping label strip to one end of its height, draws it with a reset transform, and ignores
 * touches. AnimatedMessage advances its animation on every draw, and the animation calls dismiss
 * once the time has passed.
 */
package blob.common;

import blob.anim.TimedAnimation;
import blob.labels.TextLabel;
import blob.core.UiContext;
import blob.display.Display;
import blob.render.Canvas;
import blob.stage.Overlay;
import blob.theme.TextColors;
import blob.toast.ToastPresenter;
import blob.ui.Dimens;
import blob.uithread.UiTask;
import blob.widget.Widget;

public final class TrialNotice implements ToastPresenter {
    public TrialNotice() {
    }

    @Override
    public final void show(UiContext context, String message, int duration) {
        int timeout = 1500;
        // For example, duration 1 gives 3000 ms, while 0 or any other value gives 1500 ms.
        if (duration == 1) {
            timeout = 3000;
        }

        showMessage(context, message, timeout);
    }

    private static void showMessage(UiContext context, String message, int timeMillis) {
        (new UiTask(() -> {
            Display display = context.display;
            AnimatedMessage popup = new AnimatedMessage(context, message, timeMillis);
            Overlay overlay = display.overlay();
            // Covering the whole viewport lets onLayout place the strip relative to the full
            // overlay height.
            popup.setBounds(0.0F, 0.0F, overlay.viewport.width, overlay.viewport.height);
            popup.show();
        })).post();
    }

    public static class MessageWidget extends Widget {
        private final TextLabel label;

        public MessageWidget(UiContext context, String message) {
            super(context);
            this.label = new TextLabel(this.context, "");
            this.label.setWrap(true);
            this.label.style.setColor(TextColors.inverse);
            this.label.setText(message);
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void onLayout() {
            // The strip height is the line height × 1.2 plus one unit; for example, a line height
            // of 20 and a unit of 8 give 32.
            float height = this.label.style.getMetrics().lineHeight * 1.2F + Dimens.unit;
            this.label.setBounds(this.x, this.y + this.height - height, this.width, height);
        }

        @Override
        public void draw(Canvas canvas, float parentAlpha) {
            canvas.push();
            // Resets the transform so the label draws at its own bounds whatever the parent's
            // transform; push and pop restore the transform afterwards.
            canvas.transform.reset();
            this.label.draw(canvas, parentAlpha);
            canvas.pop();
        }

        @Override
        public final boolean touchDown(float screenX, float screenY, int button) {
            // Returns false so touches pass through to widgets underneath instead of being
            // consumed by the message.
            return false;
        }

        @Override
        public final void touchDragged(float screenX, float screenY) {
        }

        @Override
        public final void touchUp(float screenX, float screenY, int button) {
        }
    }

    public static final class AnimatedMessage extends MessageWidget {
        private final TimedAnimation animation;
        private final Display display;

        public AnimatedMessage(UiContext context, String message, int timeMillis) {
            super(context, message);
            this.display = context.display;
            // Removes the message once the animation time has passed
            this.animation = new TimedAnimation(this::dismiss, timeMillis, 0L);
        }

        public final void dismiss() {
            (new UiTask(() -> this.display.overlay().remove(this))).post();
        }

        public final void show() {
            (new UiTask(() -> this.display.overlay().add(this))).post();
        }

        @Override
        public final void draw(Canvas canvas, float parentAlpha) {
            // Advances the animation with the current alpha on every frame, before drawing the
            // label.
            this.animation.update(canvas, this.alpha);
            super.draw(canvas, parentAlpha);
        }
    }
}

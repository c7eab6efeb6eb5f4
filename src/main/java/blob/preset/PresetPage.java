/*
 * Shows one preset bank as a scrolling list of row buttons plus action buttons. Clicking a row
 * stores its index as the picked preset, and each action works on whatever is picked when it is
 * clicked. Row texts are rebuilt from the bank on every draw, so renames, saves and recalls show
 * up without observers. nextIn and previousIn give the neighbour of a position, or null at the
 * list's ends.
 */
package blob.preset;

import blob.buttons.ActionButton;
import blob.collection.ObservableList;
import blob.dialogs.TextInputDialog;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.ui.UiContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of preset banks: the presets of a bank in a list, where a row picks a preset and the
 * buttons recall, save, rename or delete it. The console's last recalled preset is marked.
 */
public abstract class PresetPage {

    public abstract <T extends PresetBank> T getBank(int index);

    /**
     * With three presets, index 1 gives the preset at 2 and index 2 gives null.
     */
    public static Preset nextIn(ObservableList<? extends Preset> presets, int index) {
        return index + 1 < presets.size() ? presets.get(index + 1) : null;
    }

    /**
     * Index 0 gives null. An index equal to the size still gives the last preset, and any larger
     * index gives null.
     */
    public static Preset previousIn(ObservableList<? extends Preset> presets, int index) {
        return index > 0 && index <= presets.size() ? presets.get(index - 1) : null;
    }

    public PresetView createView(UiContext context) {
        return new PresetView(context, this.getBank(0));
    }

    /** The list of one bank with its buttons. */
    public static final class PresetView extends Panel {
        private final PresetBank bank;
        private final List<ActionButton> rows = new ArrayList<>();
        private final List<ActionButton> actions = new ArrayList<>();
        private int picked;
        private float scroll;

        PresetView(UiContext context, PresetBank bank) {
            super(context);
            this.bank = bank;
            // The bank's count is read only here, so the number of rows is fixed when the view is
            // built.
            for (int i = 0; i < bank.count(); ++i) {
                ActionButton row = new ActionButton(context, "", i);
                row.listener = index -> this.picked = index;
                this.rows.add(row);
                this.addChild(row);
            }
            this.action("Recall", id -> bank.load(this.picked));
            // Only writable banks get Save, Rename and Delete.
            if (bank.isWritable()) {
                this.action("Save", id -> bank.save(bank.preset(this.picked)));
                this.action("Rename", id -> this.rename());
                this.action("Delete", id -> bank.delete(this.picked));
            }
        }

        private void action(String text, blob.ui.ClickListener listener) {
            ActionButton button = new ActionButton(this.context, text);
            button.listener = listener;
            this.actions.add(button);
            this.addChild(button);
        }

        public int picked() {
            return this.picked;
        }

        /** The text of a row: the mark of the last recalled preset, the caption and the name. */
        public String rowText(int index) {
            Preset preset = this.bank.preset(index);
            String caption = preset instanceof AbstractPreset ? ((AbstractPreset) preset).caption() : Integer.toString(index);
            boolean stored = !(preset instanceof AbstractPreset) || ((AbstractPreset) preset).isEnabled();
            // The recall mark wins over the picked mark, so a row that is both shows "> ". An
            // unstored AbstractPreset shows "-" in place of its name. Any other kind of preset
            // counts as stored and uses its index as its caption.
            String mark = this.bank.selection().get() == index ? "> " : index == this.picked ? "* " : "  ";
            return mark + caption + "  " + (stored ? preset.displayName().get() : "-");
        }

        private void rename() {
            Preset preset = this.bank.preset(this.picked);
            // The dialog opens with the preset's current name. Submitting renames the preset
            // through the bank and returns true.
            TextInputDialog dialog = new TextInputDialog(this.context, "Rename " + this.bank.title(), preset.displayName().get(), "Name", "Ok");
            dialog.setOnSubmit(name -> {
                this.bank.rename(preset, name);
                return true;
            });
            dialog.open();
        }

        @Override
        public boolean scrolled(float amount) {
            // Each scroll unit moves three rows, clamped between 0 and the last row index. With 10
            // rows and scroll at 8, an amount of 1 gives 11, clamped to 9. With no rows the upper
            // bound is -1 and the result is 0.
            this.scroll = Math.max(0.0F, Math.min(this.rows.size() - 1, this.scroll + amount * 3.0F));
            this.onLayout();
            return true;
        }

        @Override
        public void onLayout() {
            float left = this.x + Dimens.gap * 2.0F;
            float top = this.y + Dimens.gap * 2.0F;
            for (ActionButton action : this.actions) {
                action.setBounds(left, top, Dimens.buttonUnit, Dimens.lineHeight);
                left += Dimens.buttonUnit + Dimens.gap;
            }
            top += Dimens.rowHeight;
            for (int i = 0; i < this.rows.size(); ++i) {
                float rowTop = top + (i - this.scroll) * Dimens.rowHeight;
                this.rows.get(i).setBounds(this.x + Dimens.gap * 2.0F, rowTop, Dimens.buttonUnit * 4.0F, Dimens.lineHeight);
                // Rows move up by the scroll amount. Only rows lying fully between the list top
                // and the panel bottom stay visible.
                this.rows.get(i).setVisible(rowTop >= top && rowTop + Dimens.lineHeight <= this.y + this.height);
            }
        }

        @Override
        public void draw(blob.render.Canvas canvas, float parentAlpha) {
            // Setting the texts before the children draw keeps marks and names current on every
            // frame.
            for (int i = 0; i < this.rows.size(); ++i) {
                this.rows.get(i).setText(this.rowText(i));
            }
            super.draw(canvas, parentAlpha);
        }
    }
}

package blob.panel;

import blob.buttons.ActionButton;
import blob.choice.Choice;
import blob.control.Controls;
import blob.controls.ChoiceControl;
import blob.meta.ModuleInfo;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.theme.Theme;
import blob.ui.UiContext;
import blob.value.SimpleValue;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** A page of controls on a console model; its view shows each control's options. */
public abstract class ControlPanel {
    private final List<ChoiceControl> controls = new ArrayList<>();
    private final List<PanelItem> items = new ArrayList<>();
    private final ModuleInfo info = new ModuleInfo();
    private Panel view;
    private Runnable fill;
    /** The text of the value that the title is bound to. */
    public String title = "";

    /** The console model and the page id name the page; the session screen lists it under that id. */
    protected ControlPanel(ChannelSet<?> channels, int id) {
    }

    /** A panel of a module, whose controls come and go under keys. */
    protected ControlPanel() {
    }

    public final ModuleInfo getInfo() {
        return this.info;
    }

    /** The live list of keyed controls. */
    public final List<PanelItem> getControls() {
        return this.items;
    }

    protected final void addControl(String key, Object control) {
        this.items.add(new PanelItem(key, control));
    }

    /** Takes away the control of the key; with unbind, a value among them lets go of its observers too. */
    protected final void removeControl(String key, boolean unbind) {
        for (PanelItem item : this.items) {
            if (unbind && item.getKey().equals(key) && item.control instanceof SimpleValue) {
                ((SimpleValue<?>) item.control).dispose();
            }
        }
        this.items.removeIf(item -> item.getKey().equals(key));
    }

    /** Puts the value first among the controls under the key; apply() shows it in the title, now and as it changes. */
    protected final Title bindTitle(String key, ObservableValue<?> value) {
        this.addControl(key, value);
        return () -> value.observe((shown, source) -> this.title = String.valueOf(shown));
    }

    /** Lays the panel's view out again after its controls changed. */
    protected final void relayout() {
        if (this.view != null) {
            this.fill.run();
            this.view.onLayout();
        }
    }

    protected final void addControl(ChoiceControl control) {
        this.controls.add(control);
    }

    public abstract float[] getDefaultColors(Theme theme);

    /** A binding that takes effect when applied. */
    public interface Title {
        void apply();
    }

    /** The controls one below the other, their options in rows, then the keyed controls, on the panel's colour; relayout() makes the rows again. */
    public Panel createView(UiContext context) {
        float[] colors = this.getDefaultColors(context.host().theme);
        Color background = new Color(colors[0], colors[1], colors[2], colors[3]);
        List<List<? extends Widget>> rows = new ArrayList<>();
        Panel view = new Panel(context) {
            @Override
            public void onLayout() {
                float top = this.y + Dimens.gap * 2.0F;
                for (List<? extends Widget> row : rows) {
                    float left = this.x + Dimens.gap * 2.0F;
                    for (Widget button : row) {
                        if (left + Dimens.buttonUnit > this.x + this.width && left > this.x + Dimens.gap * 2.0F) {
                            left = this.x + Dimens.gap * 2.0F;
                            top += Dimens.rowHeight;
                        }
                        button.setBounds(left, top, Dimens.buttonUnit, Dimens.lineHeight);
                        left += Dimens.buttonUnit + Dimens.gap;
                    }
                    top += Dimens.rowHeight * 1.5F;
                }
            }

            @Override
            public void draw(Canvas canvas, float parentAlpha) {
                canvas.fillRect(this.x, this.y, this.width, this.height, background);
                super.draw(canvas, parentAlpha);
            }
        };
        this.fill = () -> {
            rows.forEach(row -> row.forEach(view::removeChild));
            rows.clear();
            this.controls.forEach(control -> rows.add(control.createButtons(context)));
            this.items.forEach(item -> rows.add(buttonsOf(context, item)));
            rows.forEach(row -> row.forEach(view::addChild));
        };
        this.fill.run();
        this.view = view;
        return view;
    }

    /** A keyed choice as a button per option, setting its code; a keyed value as its knob or toggle, one with a spec as a knob showing the spec's text; any other keyed control as a button showing its value. */
    private static List<Widget> buttonsOf(UiContext context, PanelItem item) {
        List<Widget> row = new ArrayList<>();
        if (item.control instanceof Controls.Binding binding && binding.choices != null) {
            for (Choice<?> choice : binding.choices.items) {
                ActionButton button = new ActionButton(context, choice.label, choice.code) {
                    @Override
                    public String getText() {
                        return (Integer.valueOf(choice.code).equals(binding.value.get()) ? "> " : "") + choice.label;
                    }
                };
                button.listener = code -> ((ObservableValue<Integer>) binding.value).set(code, button);
                row.add(button);
            }
            return row;
        }
        if (item.control instanceof Controls.Binding binding) {
            blob.knobs.Knob knob = new blob.knobs.Knob(context) {
                @Override
                protected String getText() {
                    return binding.getLabel() + " " + binding.getText();
                }
            };
            knob.bind(new blob.effects3.RackPage.Position((ObservableValue<Float>) binding.value), binding.getLabel());
            row.add(knob);
            return row;
        }
        Widget control = item.control instanceof ObservableValue<?> value ? blob.effect2.RackPage.control(context, value) : null;
        row.add(control != null ? control : new ActionButton(context, item.getKey()) {
            @Override
            public String getText() {
                return item.control instanceof Controls.Binding binding ? binding.getLabel() + " " + binding.getText()
                        : item.getKey() + " " + ((ObservableValue<?>) item.control).get();
            }
        });
        return row;
    }
}

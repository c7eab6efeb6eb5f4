package blob.dialogs;

import blob.buttons.ActionButton;
import blob.dialog.Dialog;
import blob.modifier.Modifier;
import blob.param.Parameter;
import blob.textinput.TextInput;
import blob.ui.UiContext;
import com.badlogic.gdx.Input;

import java.util.Arrays;
import java.util.function.Function;

/**
 * Asks for one line of text; Enter or the button submits it. The text starts as {@link #text}
 * under the title {@link #title} when the dialog opens. Constraints and a filter refuse a change
 * of the text that breaks them, as a parameter with those modifiers refuses it.
 */
public class TextInputDialog extends Dialog {
    public String text;
    public String title;
    private final TextInput input;
    private Modifier[] constraints = new Modifier[0];
    private Modifier filter;
    private Parameter<String> value;
    private Function<String, Boolean> onSubmit;

    public TextInputDialog(UiContext context, String title, String text, String hint, String button) {
        super(context);
        this.title = title;
        this.text = text;
        this.input = new TextInput(context, hint);
        ActionButton ok = new ActionButton(context, button);
        ok.listener = id -> this.submit();
        this.addWidget(this.input);
        this.addWidget(ok);
    }

    /** A dialog whose field has the given input type; the caller sets text and title. */
    public TextInputDialog(UiContext context, int inputStyle) {
        // Empty title, text and hint, with an "Ok" button.
        this(context, "", "", "", "Ok");
        this.input.setInputType(inputStyle);
    }

    public void setInputConstraints(Modifier[] constraints) {
        this.constraints = constraints;
    }

    public void setFilter(Modifier filter) {
        this.filter = filter;
    }

    public void setOnSubmit(Function<String, Boolean> onSubmit) {
        this.onSubmit = onSubmit;
    }

    public void open() {
        // Makes a new array with the filter last, after the constraints, so the array given to
        // setInputConstraints is left as it was.
        Modifier[] rules = Arrays.copyOf(this.constraints, this.constraints.length + (this.filter == null ? 0 : 1));
        if (this.filter != null) {
            rules[rules.length - 1] = this.filter;
        }
        // A new parameter on each open starts again from the text field, so edits from an earlier
        // open are dropped.
        this.value = new Parameter<>("", String.class, this.text).withModifiers(rules);
        this.input.bind(this.value);
        this.setTitle(this.title);
        this.show();
        // Focus is set after show, on the field.
        this.context.host().focus = this.input;
    }

    public void submit() {
        // With no callback, submit always closes. A callback that returns false keeps the dialog
        // open.
        if (this.onSubmit == null || this.onSubmit.apply(this.value.get())) {
            this.close();
        }
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Both Enter keys submit and are consumed. Every other key is left unhandled.
        if (keyCode == Input.Keys.ENTER || keyCode == Input.Keys.NUMPAD_ENTER) {
            this.submit();
            return true;
        }
        return false;
    }
}

package blob.input;

import blob.buttons.ActionButton;
import blob.dialog.Dialog;
import blob.observable.ObservableValue;
import blob.textinput.TextInput;
import blob.ui.UiContext;
import blob.values.Values;

import java.util.function.Function;

/** Asks for one line of text; Enter or the button submits it. */
public final class TextInputDialog extends Dialog {
    private final ObservableValue<String> text;
    private final TextInput input;
    private Function<String, Boolean> onSubmit;

    public TextInputDialog(UiContext context, String title, String text, String hint, String button) {
        super(context);
        this.setTitle(title);
        this.text = Values.of(text);
        this.input = new TextInput(context, hint);
        this.input.bind(this.text);
        ActionButton ok = new ActionButton(context, button);
        ok.listener = id -> this.submit();
        this.addWidget(this.input);
        this.addWidget(ok);
    }

    public void setOnSubmit(Function<String, Boolean> onSubmit) {
        this.onSubmit = onSubmit;
    }

    public void open() {
        this.show();
        this.context.host().focus = this.input;
    }

    public void submit() {
        if (this.onSubmit == null || this.onSubmit.apply(this.text.get())) {
            this.close();
        }
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == 66 || keyCode == 160) {
            this.submit();
            return true;
        }
        return false;
    }
}

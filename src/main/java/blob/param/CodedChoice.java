package blob.param;

import blob.choice.ChoiceParam;

/** A choice whose value is the option's index; the console keeps the option's code. */
public final class CodedChoice extends Parameter<Integer> {
    public CodedChoice(String path, ChoiceParam choices) {
        super(path, Integer.class, choices.defaultIndex);
        this.choices = choices;
    }

    @Override
    public Object encode(Integer index) {
        return this.choices.items[index].code;
    }

    @Override
    public void receive(Object wire) {
        for (int i = 0; i < this.choices.items.length; ++i) {
            if (wire instanceof Number && this.choices.items[i].code == ((Number) wire).intValue()) {
                super.receive(i);
            }
        }
    }
}

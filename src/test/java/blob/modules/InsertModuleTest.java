package blob.modules;

import blob.devices.DeviceModel;
import blob.document.Document;
import blob.effects.EffectModule;
import blob.knobs.Knob;
import blob.moduleviews.ModuleView;
import blob.slots.Slot;
import blob.value.SimpleValue;
import blob.view.View;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The insert wrapper: its Wet knob drives the effect's side path, its Dry knob the main path. */
class InsertModuleTest {
    @Test
    void wetIsTheSidePathAndDryTheMainPath() {
        blob.core.UiContext ui = new blob.core.UiContext();
        ModuleView effect = new ModuleView(ui) {
            @Override
            public void bind(DeviceModel<?> device, Slot slot, int index, Document<?> document) {
            }

            @Override
            public View createLayout() {
                return null;
            }
        };
        InsertModule insert = new InsertModule(ui, effect);
        EffectModule levels = new EffectModule(null, 1) {
            @Override
            public int getChannelIndex() {
                return 0;
            }
        };
        levels.mainLevel = SimpleValue.of(0.5F);
        levels.sideLevel = SimpleValue.of(0.5F);
        Document<Object> document = new Document<>();
        document.rack.devices = new Object[] {null, levels};
        insert.bind(null, new Slot(1), 0, document);
        Knob wet = (Knob) insert.children().stream().filter(Knob.class::isInstance).findFirst().orElseThrow();
        wet.turn(0.25F);
        assertEquals(0.75F, levels.sideLevel.get());
        assertEquals(0.5F, levels.mainLevel.get());
    }
}

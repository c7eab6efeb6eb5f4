package blob.sections;

import blob.mixer.Device;

import java.util.ArrayList;
import java.util.List;

/** The send sections of one send-grid group, by channel. */
public final class SectionGroup {
    public final int id;
    public final List<Device> sections = new ArrayList<>();

    public SectionGroup(int id) {
        this.id = id;
    }
}

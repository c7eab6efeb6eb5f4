package blob.qusends;

import blob.effects4.TypedEffectBase;
import blob.mixer.Device;
import blob.qumixer.QuMixer;
import blob.quprotocol.QuAddressMap;
import blob.sections.SectionGroup;

import java.util.ArrayList;
import java.util.List;

public final class GridBuilder extends TypedEffectBase<List<SectionGroup>, QuMixer> {
  public GridBuilder(QuMixer context) {
    super(context);
  }

  public final List<SectionGroup> buildLists() {
    List list = new ArrayList();
    SectionGroup level = new SectionGroup(1);
    list.add(level);

    int i;
    for(i = 0; i < 32; ++i) {
      level.sections.add(this.buildSection(i, level.id, false));
    }

    level = new SectionGroup(2);
    list.add(level);

    for(i = 0; i < 128; ++i) {
      level.sections.add(this.buildSection(i, level.id, true));
    }

    return list;
  }

  private Device buildSection(int input, int channel, boolean stereo) {
    Device section = new Device();
    QuAddressMap settings = ((QuMixer)this.context).settings;
    section.setFirst(this.resolve(QuAddressMap.primaryAddress(input, channel), this.inputs.linked));
    settings = ((QuMixer)this.context).settings;
    section.setSecond(this.resolve(QuAddressMap.secondaryAddress(input, channel), false));
    if(stereo) {
      settings = ((QuMixer)this.context).settings;
      section.setThird(this.resolve(QuAddressMap.tertiaryAddress(input, channel), false));
    }

    return section;
  }
}

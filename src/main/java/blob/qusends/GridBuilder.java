/*
 * Builds two section groups for a QuMixer. Group 1 holds 32 sections with two resolved addresses
 * each; group 2 holds 128 sections with a third address as well. The group id is passed into every
 * address lookup, so the same channel number can resolve to different addresses in each group.
 */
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
    SectionGroup group = new SectionGroup(1);
    list.add(group);

    int i;
    for(i = 0; i < 32; ++i) {
      group.sections.add(this.buildSection(i, group.id, false));
    }

    // The variable is reused for the second group, which is already in the list before it is
    // filled.
    group = new SectionGroup(2);
    list.add(group);

    for(i = 0; i < 128; ++i) {
      group.sections.add(this.buildSection(i, group.id, true));
    }

    return list;
  }

  private Device buildSection(int channel, int group, boolean stereo) {
    Device section = new Device();
    // Only the first address takes inputs.linked; the second and third always pass false.
    section.setFirst(this.resolve(QuAddressMap.primaryAddress(channel, group), this.inputs.linked));
    section.setSecond(this.resolve(QuAddressMap.secondaryAddress(channel, group), false));
    if(stereo) {
      section.setThird(this.resolve(QuAddressMap.tertiaryAddress(channel, group), false));
    }

    return section;
  }
}

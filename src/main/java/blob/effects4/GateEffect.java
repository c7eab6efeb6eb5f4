/*
 * A noise-gate form of DynamicsEffect that holds its controls as observable values (on switch,
 * attack, hold, release, threshold, range, sidechain level) plus a sidechain filter source. Each
 * setter stores its value and registers it on the node tree with bind under a Keys constant, and
 * the getters hand back the stored fields. Ratio, gain, knee and mode return null here.
 * configureSidechain names the sidechain source, seeds default filter bindings from the first
 * filter of its group, and attaches it as a child node.
 */
package blob.effects4;

import blob.observable.ObservableValue;
import blob.derived.FloatValue;
import blob.device.DeviceConfig;
import blob.dynamics.DynamicsEffect;
import blob.filter.Filter;
import blob.filter.FilterGroup;
import blob.persist.Persist;
import blob.meta.NodeInfo;
import blob.util.Lists;

import java.util.List;

public class GateEffect extends DynamicsEffect
{

    /**
     * Private, unlike the other controls; callers reach it only through getActive, and setEnabled
     * is the only shown writer.
     */
    @Persist(key = "gate.on") private ObservableValue<Boolean> enabled;
    @Persist(key = "gate.att") public ObservableValue<Float> attack;
    @Persist(key = "gate.hld") public ObservableValue<Float> hold;
    @Persist(key = "gate.rel") public ObservableValue<Float> release;
    @Persist(key = "gate.thr") public ObservableValue<Float> threshold;
    @Persist(key = "gate.rng") public ObservableValue<Float> range;
    @Persist(key = "gate.flt") public SidechainSource sidechainFilter;
    protected ObservableValue<Float> sidechain;


    public GateEffect()
    {
    }

    public GateEffect(DeviceConfig config)
    {
        super(config);
    }

    @Override
    public final ObservableValue<Float> getRatio()
    {
        // Callers of getRatio, getGain and getKnee on a gate must handle a null result.
        return null; // not used by the gate
    }

    @Override
    public final ObservableValue<Float> getGain()
    {
        return null; // not used by the gate
    }

    @Override
    public final ObservableValue<Float> getThreshold()
    {
        return threshold;
    }

    @Override
    public final ObservableValue<Float> getSidechain()
    {
        return sidechain;
    }

    @Override
    public final ObservableValue<Float> getRange()
    {
        return range;
    }

    @Override
    public final ObservableValue<Float> getKnee()
    {
        return null; // not used by the gate
    }

    @Override
    public final ObservableValue<Float> getAttack()
    {
        return attack;
    }

    @Override
    public final ObservableValue<Float> getHold()
    {
        return hold;
    }

    @Override
    public final ObservableValue<Float> getRelease()
    {
        return release;
    }

    @Override
    public ObservableValue<Integer> getMode()
    {
        return null;
    }

    @Override
    public final SidechainSource getSidechainFilter()
    {
        return sidechainFilter;
    }

    @Override
    public int getInputIndex()
    {
        // Fixed at 0; setInputIndex ignores its argument, so this never changes.
        return 0;
    }

    @Override
    public boolean isInputIndex(int port)
    {
        // Only port 0 counts as an input, matching getInputIndex.
        if ((port == getInputIndex()))
        {
            return true;
        }
        return false;
    }

    public final void setEnabled(ObservableValue<Boolean> enabled)
    {
        this.enabled = enabled;
        bind(Keys.ON, enabled);
    }

    public final void setAttack(ObservableValue<Float> att)
    {
        attack = att;
        bind(Keys.Dynamics.ATTACK, att);
    }

    public final void setHold(ObservableValue<Float> hld)
    {
        hold = hld;
        bind(Keys.Dynamics.HOLD, hld);
    }

    public final void setRelease(ObservableValue<Float> rel)
    {
        release = rel;
        bind(Keys.Dynamics.RELEASE, rel);
    }

    public final void setThreshold(ObservableValue<Float> thr)
    {
        threshold = thr;
        // bind returns the registration object, whose decimals field sets the threshold to one
        // decimal place.
        bind(Keys.Dynamics.THRESHOLD, thr).decimals = 1;
    }

    public final void setRange(ObservableValue<Float> rng)
    {
        range = rng;
        bind(Keys.Dynamics.RANGE, rng);
    }

    public final void setSidechain(FloatValue sc)
    {
        sidechain = sc;
        bind(Keys.Dynamics.SIDECHAIN, sc);
    }

    public final void configureSidechain(SidechainSource filter)
    {
        sidechainFilter = filter;

        NodeInfo style = filter.getStyle();
        style.id = "filter";
        style.label = "Sidechain";

        FilterGroup filterGroup;
        // A null member array means there are no filter choices, so the source is attached with no
        // default bindings.
        if ((filterGroup = filter.getFilters()).getMembers() == null)
        {
            // no choices
            addChild(filter, false);
            return;
        }

        // The first member of the group supplies the default filter type and frequency, and the
        // group's own enabled value drives the on switch.
        Filter choice = filterGroup.getMembers()[0];
        // set the default choice for the filter
        filter.bind(Keys.FILTER_TYPE, choice.getType()).persist();
        filter.bind(Keys.FREQUENCY, choice.getFrequency()).persist();
        filter.bind(Keys.ON, filterGroup.getEnabled()).persist();

        // Attached after the three persisted bindings, so the child already carries its defaults
        // when it joins the tree.
        addChild(filter, false);
    }

    @Override
    public void setInputIndex(int portId)
    {
    }

    @Override
    public final ObservableValue<Boolean> getActive()
    {
        return enabled;
    }

    @Override
    public final List<ObservableValue<Float>> getLevelParameters()
    {
        // Threshold and range, in that order, are the gate's level parameters.
        return Lists.of(threshold, range);
    }
}

/*
 * A node that serves as both a sidechain source and a filter host. The interface's default setters
 * style and bind the source and filters, and this class then caches them. Filter parameter edits,
 * bounds and compute go through a FilterHelper built over this instance. Parameter values,
 * conversion, scale and steps go to the wrapped delegate host. Source options are empty and the
 * tap is null.
 */
package blob.effects4;

import blob.observable.ObservableValue;
import blob.choice.Option;
import blob.filter.Filter;
import blob.filter.FilterHelper;
import blob.filter.FilterHost;
import blob.filter.FilterRow;
import blob.filter.FilterSet;
import blob.filter.FilterSource;
import blob.source.SourceId;
import blob.timing.Clock;
import blob.tree.Node;

public class SidechainEffect extends Node implements SidechainSource, FilterHost,
        FilterHelper.Client, FilterSource
{

    private FilterSet filters;
    private ObservableValue<Integer> source;
    protected final FilterHost delegate;
    /**
     * The helper receives this instance as both arguments, so its callbacks come back through the
     * overrides below.
     */
    protected final FilterHelper helper = new FilterHelper(this, this);

    public SidechainEffect(FilterHost delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final void setSource(ObservableValue<Integer> source)
    {
        // The interface default styles, locks and binds the source first; only then is it cached
        // for getSource.
        SidechainSource.super.setSource(source);
        this.source = source;
    }


    @Override
    public ObservableValue<Integer> getTap()
    {
        return null;
    }

    @Override
    public Option<SourceId>[] getSourceOptions()
    {
        // With no options, the converter from SidechainSource.getConverter has no choices.
        return new Option [0];
    }

    @Override
    public ObservableValue<Integer> getSource()
    {
        return source;
    }

    @Override
    public void setFilters(FilterSet filters)
    {
        // The default names the set "filters" and adds it as a child before the field is cached.
        SidechainSource.super.setFilters(filters);
        this.filters = filters;
    }

    @Override
    public FilterSet getFilters()
    {
        return filters;
    }

    @Override
    public final void setParameter(Filter filt, int param, Object val)
    {
        this.helper.setParameter(filt, param, val);
    }

    @Override
    public final float getLowerBound(FilterRow row, Filter col, int param)
    {
        return helper.getLowerBound(row, col, param);
    }

    @Override
    public final float getUpperBound(FilterRow row, Filter col, int param)
    {
        return helper.getUpperBound(row, col, param);
    }

    @Override
    public final FilterHost getHost()
    {
        // Returns itself rather than the delegate, so helper lookups pick up the override of
        // getParameterValue below.
        return this;
    }

    @Override
    public boolean compute(Clock clock, float[] raw, Filter ctx, int opt, boolean recompute)
    {
        return helper.compute(clock, raw, ctx, opt, recompute);
    }

    @Override
    public float getParameterValue(int param, int opt)
    {
        // parameters 15 and 6 have a fixed value here
        if (param == 0xf || param == 0x6)
        {
            // For example, getParameterValue(15, opt) and getParameterValue(6, opt) both return
            // 15.0, while getParameterValue(3, opt) is answered by the delegate.
            return 15.0F;
        }

        return delegate.getParameterValue(param, opt);
    }

    @Override
    public final float convert(int opt, Filter col, int param, float val)
    {
        return delegate.convert(opt, col, param, val);
    }

    @Override
    public final float getScale(int param)
    {
        return delegate.getScale(param);
    }

    @Override
    public int getSteps(Filter filt, int param)
    {
        return delegate.getSteps(filt, param);
    }

    @Override
    public final ObservableValue<Boolean> getActive()
    {
        // getActive and getActiveFilters read the cached set, so setFilters must run before either
        // is called.
        return filters.getEnabled();
    }

    @Override
    public final Filter[] getActiveFilters()
    {
        return filters.getMembers();
    }
}

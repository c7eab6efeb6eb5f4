package blob.effects4;

import blob.binding.ObservableValue;
import blob.choice.Option;
import blob.choice.OptionConverter;
import blob.choice.OptionEntry;
import blob.conversion.Converter;
import blob.convert.Convertible;
import blob.filter.FilterSet;
import blob.persist.Persist;
import blob.presentation.Style;
import blob.source.SourceId;
import blob.tree.NodeContainer;

public interface SidechainSource extends Convertible, NodeContainer
{


    @Persist(key = "src")
    ObservableValue<Integer> getSource();

    default void setSource(ObservableValue<Integer> source)
    {
        Style style = getStyle().child(Keys.Sidechain.SOURCE.id);
        style.flags = 0x1c;
        style.lock();
        bind(Keys.Sidechain.SOURCE, source);
    }

    @Persist(key = "tap") ObservableValue<Integer> getTap();

    default void setTap(ObservableValue<Integer> source)
    {
        bind(Keys.Sidechain.TAP, source);
    }



    @Override
    default Converter getConverter()
    {
        Option[] sources = getSourceOptions();
        OptionEntry [] conv = new OptionEntry [sources.length];
        for (int a = 0; a < sources.length; a++)
        {
            Option<?> src = sources[a];
            SourceId spid = (SourceId) src.getValue();
            conv[a] = new OptionEntry((String) spid.getLabel().current(), a, src.id);
        }

        return new OptionConverter("Src", conv);
    }

    Option<SourceId>[] getSourceOptions();

    FilterSet getFilters();

    default void setFilters(FilterSet src)
    {
        Style style = src.getStyle();
        style.id = "filters";
        style.label = "Filters";
        addChild(src, false);
    }

}

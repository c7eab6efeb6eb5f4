package blob.effects4;

import blob.observable.ObservableValue;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.choice.Option;
import blob.convert.Convertible;
import blob.filter.FilterSet;
import blob.persist.Persist;
import blob.meta.NodeInfo;
import blob.source.SourceId;
import blob.tree.TreeNode;

public interface SidechainSource extends Convertible, TreeNode
{


    @Persist(key = "src")
    ObservableValue<Integer> getSource();

    default void setSource(ObservableValue<Integer> source)
    {
        NodeInfo style = getStyle().child(Keys.Sidechain.SOURCE.id);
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
    default ChoiceParam getConverter()
    {
        Option[] sources = getSourceOptions();
        Choice [] conv = new Choice [sources.length];
        for (int a = 0; a < sources.length; a++)
        {
            Option<?> src = sources[a];
            SourceId spid = (SourceId) src.getValue();
            conv[a] = new Choice((String) spid.getLabel().get(), a, src.id);
        }

        return new ChoiceParam("Src", conv);
    }

    Option<SourceId>[] getSourceOptions();

    FilterSet getFilters();

    default void setFilters(FilterSet src)
    {
        NodeInfo style = src.getStyle();
        style.id = "filters";
        style.label = "Filters";
        addChild(src, false);
    }

}

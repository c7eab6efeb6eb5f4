/*
 * A source that feeds a sidechain, seen as a tree node with persisted source and tap values and a
 * child filter set. The default setters style and bind these children. getConverter turns
 * getSourceOptions into a ChoiceParam named "Src", with one Choice per option: the SourceId's
 * label text, the option's position, and the option's id.
 */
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
        // The source child is styled and locked before the value is bound to it.
        NodeInfo style = getStyle().child(Keys.Sidechain.SOURCE.id);
        style.flags = 0x1c;
        style.lock();
        bind(Keys.Sidechain.SOURCE, source);
    }

    @Persist(key = "tap") ObservableValue<Integer> getTap();

    default void setTap(ObservableValue<Integer> tap)
    {
        bind(Keys.Sidechain.TAP, tap);
    }



    @Override
    default ChoiceParam getConverter()
    {
        // One choice per option in the same order: three options give choices at positions 0, 1
        // and 2.
        Option[] sources = getSourceOptions();
        Choice [] choices = new Choice [sources.length];
        for (int a = 0; a < sources.length; a++)
        {
            Option<?> option = sources[a];
            // Each option's value must be a SourceId, and its label must hold a String, or these
            // casts fail.
            SourceId sourceId = (SourceId) option.getValue();
            choices[a] = new Choice((String) sourceId.getLabel().get(), a, option.id);
        }

        return new ChoiceParam("Src", choices);
    }

    Option<SourceId>[] getSourceOptions();

    FilterSet getFilters();

    /**
     * Only styles and attaches the set; implementers that call this must cache the set themselves,
     * as SidechainEffect does.
     */
    default void setFilters(FilterSet filters)
    {
        NodeInfo style = filters.getStyle();
        style.id = "filters";
        style.label = "Filters";
        addChild(filters, false);
    }

}

package blob.widgets;

/** The base of a widget-like model that a view shows. */
public abstract class WidgetBase {
}

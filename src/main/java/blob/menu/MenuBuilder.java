/*
 * Builds a tree of menu entries and shows each level as a ListDialog. addItem adds a leaf with an
 * id, and addSubmenu adds an entry holding a child builder that the caller then fills. show()
 * opens a list where a pick either opens the child's list or reports the leaf's id to the
 * Selection.
 */
package blob.menu;

import blob.dialog.ListDialog;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a screen's or dialog's menu: items with ids and submenus.
 */
public final class MenuBuilder {
    private final String title;
    private final List<Entry> entries = new ArrayList<>();

    public interface Selection {
        void menuItemSelected(int id, Widget item);
    }

    private static final class Entry {
        final int id;
        final String text;
        final MenuBuilder submenu;

        Entry(int id, String text, MenuBuilder submenu) {
            this.id = id;
            this.text = text;
            this.submenu = submenu;
        }
    }

    public MenuBuilder(String title) {
        this.title = title;
    }

    public MenuBuilder addSubmenu(String title, String icon, int flags) {
        MenuBuilder submenu = new MenuBuilder(title);
        // Submenu entries carry id -1; show() opens their child list instead of reporting that id.
        this.entries.add(new Entry(-1, title, submenu));
        return submenu;
    }

    public MenuBuilder addSubmenu(String title, Color color, int flags) {
        return this.addSubmenu(title, (String) null, flags);
    }

    public void addItem(int id, String text, String icon, int flags) {
        this.entries.add(new Entry(id, text, null));
    }

    public void addItem(int id, String text, Color color, int flags) {
        this.addItem(id, text, (String) null, flags);
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    /** Shows the entries as a list; a submenu opens its own list. */
    public ListDialog show(UiContext context, String title, Selection selection) {
        // Labels are taken in entry order, so a picked list index points straight back into
        // entries.
        String[] names = new String[this.entries.size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = this.entries.get(i).text;
        }
        ListDialog dialog = new ListDialog(context, title, names, index -> {
            Entry entry = this.entries.get(index);
            if (entry.submenu != null) {
                // The submenu's list is titled with its entry's text, and it reports picks to the
                // same Selection however deeply it is nested.
                entry.submenu.show(context, entry.text, selection);
            } else {
                // Only the id is reported; no widget is passed with it.
                selection.menuItemSelected(entry.id, null);
            }
        });
        dialog.show();
        // The dialog is already shown; it is returned so the caller can hold on to it.
        return dialog;
    }
}

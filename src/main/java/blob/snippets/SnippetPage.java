/*
 * Shows a scene's snippet bank as a two-column table of index and name, above a grid of toggle
 * buttons that edit the selected snippet's bit masks. A shared ObservableValue, selectedIndex,
 * links the page and its list view. Table selection, restored state and row clicks write to it.
 * Both observers react: the page re-resolves selectedSnippet, and the view rebinds every toggle to
 * that snippet's masks. Clicking a row opens a dialog whose choice SnippetMenuListener or
 * SnippetCopyListener routes to save, load, delete, rename or paste, and writes check the
 * connection first. onOpen sets scene and sceneController, so the menu and click handlers rely on
 * it having run.
 */
package blob.snippets;

import blob.actions.MenuItem;
import blob.app.AppContext;
import blob.theme.MenuColors;
import blob.binding.BitFlagBinding;
import blob.labels.TextLabel;
import blob.collections.ItemList;
import blob.control.SceneController;
import blob.dialog.MessageDialog;
import blob.dialog.ListDialog;
import blob.dialogs.TextInputDialog;
import blob.labels.Label;
import blob.layout.ContainerLayout;
import blob.layout.HeaderLayout;
import blob.layout.RowLayout;
import blob.layout.Layout;
import blob.layout.RootLayout;
import blob.layout.ColumnLayout;
import blob.menu.MenuBuilder;
import blob.toast.Toasts;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.pages.BasePage;
import blob.rows.Row;
import blob.rows.RowList;
import blob.scene.Scene;
import blob.scene.Snippet;
import blob.ui.UiContext;
import blob.state.StateBundle;
import blob.state.StateException;
import blob.table.Column;
import blob.table.TableListener;
import blob.table.TableView;
import blob.tasks.TaskRunner;
import blob.text.NameInputFilter;
import blob.ui.ClickListener;
import blob.ui.Dimens;
import blob.util.IndexedItem;
import blob.values.Values;
import blob.panel.Panel;
import blob.buttons.ToggleButton;

import java.util.concurrent.TimeoutException;

/**
 * While open, the page serves as the table's listener (set in the SnippetListView constructor) and
 * as an observer of selectedIndex.
 */
public final class SnippetPage extends BasePage
   implements TableListener,
               ValueObserver
{
   /**
    * Index into scene.snippetBank.snippets, starting at 0 and saved and restored under the key
    * "snpID"; the list view observes the same instance.
    */
   private final ObservableValue<Integer> selectedIndex;
   /**
    * Snippet at selectedIndex, refreshed by dataChanged; the rename and save submit callbacks read
    * this field, not the clicked index.
    */
   private Snippet selectedSnippet;
   private Scene scene;
   private SceneController sceneController;
   private SnippetListView listView;
   
   public SnippetPage(AppContext host)
   {
      super(host, 113);
      this.selectedIndex = Values.create(Integer.valueOf(0));
   }
   
   @Override
   public final void restoreState(StateBundle state)
   {
      // Falls back to the current index when the bundle lacks "snpID", passing the page as the
      // change source.
      this.selectedIndex.setValue(Integer.valueOf(state.getInt("snpID", this.selectedIndex.getValue().intValue())), this);
   }
   
   @Override
   public final void createMenu(MenuBuilder menu)
   {
      // Item ids 0 and 1 match the two branches in onMenuItemSelected.
      menu.addItem(0, "All", MenuColors.normal, 0);
      menu.addItem(1, "None", MenuColors.normal, 0);
   }
   
   @Override
   public final boolean onMenuItemSelected(int itemId, MenuItem item)
   {
      // Looks up the snippet by selectedIndex rather than selectedSnippet; relies on scene having
      // been set by onOpen.
      Snippet snippet = this.scene.snippetBank.snippets.get(this.selectedIndex.getValue().intValue());
      if(itemId == 0)
      {
         snippet.selectAll();
         return true;
      }
      if(itemId == 1)
      {
         snippet.selectNone();
         return true;
      }
      // Any other id returns false, reporting the item as unhandled.
      return false;
   }
   
   @Override
   public final void onOpen()
   {
      this.page.setTitle("Snippets");
      // Only a Scene model has a snippet bank; for anything else the page closes before any field
      // is set.
      if(!(this.session.activeModel instanceof Scene))
      {
         this.page.close();
         return;
      }
      this.scene = (Scene)this.session.activeModel;
      this.sceneController = (SceneController)this.session.controller;
      // Observes before resolving so later index changes refresh selectedSnippet; the direct call
      // makes selectedSnippet valid right away.
      this.selectedIndex.addObserver(this);
      this.updateSelectedSnippet(this.selectedIndex.getValue());
      // onClose nulls listView, so a view is only reused if onOpen runs again without an onClose
      // in between.
      if(this.listView == null)
         this.listView = new SnippetListView(this.page, this);
      // Binding before setContent means the table rows and strip bindings exist when the view is
      // shown.
      this.listView.bind(this.scene, this.selectedIndex);
      this.page.setContent(this.listView);
   }
   
   @Override
   public final void onClose()
   {
      // Detaches both the page and the view from selectedIndex so a closed page stops reacting to
      // index changes.
      this.selectedIndex.removeObserver(this);
      if(this.listView != null)
      {
         this.listView.unbind();
         this.listView = null;
      }
   }
   
   @Override
   public final void saveState(StateBundle state)
   {
      state.putInt("snpID", this.selectedIndex.getValue().intValue());
   }
   
   private void selectSnippet(Row row)
   {
      this.selectedIndex.setValue(Integer.valueOf(((IndexedItem)row.item).index), this);
   }
   
   private void onSnippetClicked(Row row)
   {
      // Writes the index only when it differs, so clicking the already-selected row fires no
      // change.
      if(this.selectedIndex.getValue().intValue() != ((IndexedItem)row.item).index)
         this.selectedIndex.setValue(Integer.valueOf(((IndexedItem)row.item).index), this);
      Snippet snippet = (Snippet)((IndexedItem)row.item).getItem();
      int i = ((IndexedItem)row.item).index;
      // A stored snippet gets the full action menu; an empty slot offers New/Paste when the
      // controller reports feature 4, otherwise it goes straight to the new-snippet dialog (type
      // 0).
      if(snippet.isStored())
      {
         // Option order must match SnippetMenuListener's cases: Save 0, Load 1, Delete 2, Rename
         // 3.
         ListDialog menu = new ListDialog(this.page, "Snippet " + snippet.name.getValue(), new String[] {"Save", "Load", "Delete", "Rename"}, new SnippetMenuListener(i));
         menu.show();
      }
      else
      {
         if(this.sceneController.hasFeature(4))
         {
            // Titled with the bare slot index; "New" is option 0 and "Paste" option 1 in
            // SnippetCopyListener.
            ListDialog menu = new ListDialog(this.page, String.valueOf(i), new String[] {"New", "Paste"}, new SnippetCopyListener(i));
            menu.show();
         }
         else
            this.saveSnippet(i, 0);
      }
   }
   
   private void updateSelectedSnippet(Integer i)
   {
      this.selectedSnippet = this.scene.snippetBank.snippets.get(i.intValue());
   }
   
   /**
    * Prefills the clicked snippet's name but the submit writes to selectedSnippet;
    * onSnippetClicked moves selectedIndex to the clicked row first, so both refer to the same
    * slot.
    */
   private void renameSnippet(int snippetIndex) {
      Snippet snippet = this.scene.snippetBank.snippets.get(snippetIndex);
      TextInputDialog dialog = new TextInputDialog(this.page, this.page.theme.inputStyle);
      dialog.setInputConstraints(this.scene.snippetBank.getInputConstraints());
      dialog.setFilter(new NameInputFilter());
      dialog.text = snippet.name.getValue();
      dialog.title = "Rename";
      dialog.setOnSubmit( name -> {
        this.selectedSnippet.name.setValue(name, this);
        return true;
      });
      dialog.open();
   }
   
   /**
    * type 0 titles the dialog "New Snippet" and type 1 "Overwrite <index> - <name>"; any other
    * value leaves the title unset.
    */
   private void saveSnippet(int snippetIndex, int type) {
      Snippet snippet = this.scene.snippetBank.snippets.get(snippetIndex);
      TextInputDialog dialog = new TextInputDialog(this.page, this.page.theme.inputStyle);
      dialog.setInputConstraints(this.scene.snippetBank.getInputConstraints());
      dialog.setFilter(new NameInputFilter());
      dialog.text = snippet.name.getValue();
      if(type == 0)
      {
         dialog.title = "New Snippet";
      }
      else if(type == 1)
      {
         dialog.title = "Overwrite " + snippetIndex + " - " + snippet.name.getValue();
      }
      dialog.setOnSubmit( name -> {
        // The connection is checked at submit time, not when the dialog opens; the callback still
        // returns true after the toast.
        if(this.session.isDisconnected())
         {
            Toasts.show(this.page, "You must be connected to a mixer", 0);
            return true;
         }
         // The masks come from selectedSnippet's current values, so toggles edited on screen
         // before saving are included.
         this.scene.saveSnippet(snippetIndex, name, this.selectedSnippet.inputMask.getValue().intValue(), this.selectedSnippet.channelMask.getValue().intValue(), this.selectedSnippet.auxMask.getValue().intValue(), this.selectedSnippet.mixMask.getValue().intValue());
         return true;
      });
      dialog.open();
   }
   
   private void loadSnippet(int snippetIndex) {
      Snippet snippet = this.scene.snippetBank.snippets.get(snippetIndex);
      // For slot 3 named "Drums" the message reads "Load 3 - Drums?".
      MessageDialog confirmDialog = new MessageDialog(this.page, "Load " + snippetIndex + " - " + snippet.name.getValue() + "?");
      confirmDialog.setTitle("Load Scene");
      confirmDialog.setPositiveButton("Yes", ev -> {
            // Checked when Yes is pressed, since the connection may drop while the dialog is open.
            if(this.session.isDisconnected())
            {
               Toasts.show(this.page, "You must be connected to a mixer", 0);
               return;
            }
            this.scene.snippetBank.load(snippetIndex);
            });
      
      // A null listener gives No no action beyond the dialog's own handling.
      confirmDialog.setNegativeButton("No", null);
      confirmDialog.show();
   }
   
   private void deleteSnippet(int snippetIndex) {
      Snippet snippet = this.scene.snippetBank.snippets.get(snippetIndex);
      MessageDialog confirmDialog = new MessageDialog(this.page, "Delete " + snippetIndex + " - " + snippet.name.getValue() + "?");
      confirmDialog.setTitle("Delete Scene");
      // Same confirm-then-check pattern as loadSnippet, ending in snippetBank.delete.
      confirmDialog.setPositiveButton("Yes", ev -> {
            if(this.session.isDisconnected())
            {
               Toasts.show(this.page, "You must be connected to a mixer", 0);
               return;
            }
            this.scene.snippetBank.delete(snippetIndex);
            });
      
      confirmDialog.setNegativeButton("No", null);
      confirmDialog.show();
   }
   
   @Override
   public final void onRowClicked(int position, Object row)
   {
      // A row click opens the action dialog for that row.
      this.onSnippetClicked((Row)row);
   }
   
   @Override
   public final void onCellClicked(int position, int column, Object row)
   {
   }
   
   @Override
   public final void onRowSelected(int position, Object row)
   {
      // A selection change only moves selectedIndex; the observers do the rest.
      this.selectSnippet((Row)row);
   }
   
   @Override
   public final void dataChanged(Object value, Object source)
   {
      // The value is the new index from selectedIndex, boxed as an Integer.
      this.updateSelectedSnippet((Integer)value);
   }
   
   /**
    * Panel holding the snippet table and six toggle groups whose array sizes fix how many mask
    * bits each group uses: 13 inputs, 8 FX, BUS_NAMES.length buses, 32 channels, 32 aux and 16
    * mix.
    */
   static final class SnippetListView extends Panel
      implements ValueObserver
   {
      private final ToggleButton[] inputStrips;
      private final ToggleButton[] fxStrips;
      private final ToggleButton[] channelStrips;
      private final ToggleButton[] auxStrips;
      private final ToggleButton[] mixStrips;
      private final ToggleButton[] busStrips;
      private final TextLabel consoleView;
      private final Label headerLabel;
      private final Label titleLabel;
      private final Label footerLabel;
      private final Label hintLabel;
      private final TableView<Row<IndexedItem<Snippet>>> snippetTable;
      private ItemList<Snippet> snippets;
      /**
       * Kept so unbind can remove this view's observer from the page's selectedIndex.
       */
      private ObservableValue<Integer> selectedIndexBinding;
      
      SnippetListView(UiContext screen, SnippetPage page)
      {
         super(screen);
         this.inputStrips = new ToggleButton[13];
         this.fxStrips = new ToggleButton[8];
         this.channelStrips = new ToggleButton[32];
         this.auxStrips = new ToggleButton[32];
         this.mixStrips = new ToggleButton[16];
         this.busStrips = new ToggleButton[Snippet.BUS_NAMES.length];
         this.consoleView = new TextLabel(this.context, "Console");
         this.headerLabel = new Label(this.context);
         this.titleLabel = new Label(this.context);
         this.footerLabel = new Label(this.context);
         this.hintLabel = new Label(this.context);
         this.snippetTable = new TableView(this.context);
         this.addChild(this.headerLabel);
         this.addChild(this.titleLabel);
         this.addChild(this.footerLabel);
         this.addChild(this.hintLabel);
         // Routes row clicks and selections to the page.
         this.snippetTable.listener = page;
         // Name gets four times the width of Nr (0.8 against 0.2).
         this.snippetTable.setColumns(new Column[] {new Column("Nr", true, 0.2F), new Column("Name", true, 0.8F)});
         this.addChild(this.snippetTable);
         this.addChild(this.consoleView);
         
         // Labels run "CH 1" to "CH 32".
         ToggleButton[] arr = this.channelStrips;
         int i = 0;
         while(i < arr.length)
         {
            arr[i] = new ToggleButton(screen, "CH " + (i + 1));
            this.addChild(arr[i]);
            ++i;
         }
         for (i = 0; i < inputStrips.length; i++)
         {
            // Snippet.INPUT_NAMES needs at least 13 entries.
            inputStrips[i] = new ToggleButton(screen, Snippet.INPUT_NAMES[i]);
            this.addChild(inputStrips[i]);
         }
         for (i = 0; i < fxStrips.length; i++)
         {
            fxStrips[i] = new ToggleButton(screen, "FX " + (i + 1));
            this.addChild(fxStrips[i]);
         }
         for (i = 0; i < auxStrips.length; i++)
         {
            String name;
            
            // Indices 0-7 become "Aux 1".."Aux 8", 8-15 become "FX Rtn 1".."FX Rtn 8" (i=8 gives
            // 8-7=1), and 16-31 become "Bus 1".."Bus 16" (i=16 gives 1).
            if(i < 8)
            {
               name = "Aux " + (i + 1);
            }
            else if (i < 16)
            {
               name = "FX Rtn " + (i - 7);
            }
            else
            {
               name = "Bus " + (i - 15);
            }
   
            auxStrips[i] = new ToggleButton(screen, name);
            this.addChild(auxStrips[i]);
         }
         for (i = 0; i < busStrips.length; i++)
         {
            busStrips[i] = new ToggleButton(screen, Snippet.BUS_NAMES[i]);
            this.addChild(busStrips[i]);
         }
         // Mix slots 0-5 are "Mtx 1".."Mtx 6", 6 and 7 are the mains, and 8-15 are "DCA 1".."DCA
         // 8"; they are added as children only after all 16 exist.
         for (i = 0; i < 6; i++)
         {
            mixStrips[i] = new ToggleButton(screen, "Mtx " + (i + 1));
         }
         mixStrips[6] = new ToggleButton(screen, "Main LR");
         mixStrips[7] = new ToggleButton(screen, "Main M");
         for (i = 8; i < 16; i++)
         {
            mixStrips[i] = new ToggleButton(screen, "DCA " + (i - 7));
         }
         ToggleButton[] mixes;
         int count = (mixes = mixStrips).length;
         for (i = 0; i < count; i++)
         {
            this.addChild(mixes[i]);
         }
      }
      
      /**
       * Stores the binding before observing so unbind can detach it, then builds rows, binds table
       * selection and finally binds the strips for the current index.
       */
      public final void bind(Scene scene, ObservableValue<Integer> selection)
      {
         this.selectedIndexBinding = selection;
         selection.addObserver(this);
         RowList rows = new RowList();
         this.snippets = scene.snippetBank.snippets;
         for (int i = 0; i < this.snippets.size(); i++)
         {
            Snippet snippet = this.snippets.get(i);
            Row<IndexedItem<Snippet>> row = new Row();
            row.item = IndexedItem.of(snippet, i);
            // Cell 0 is a fixed text value of the index; cell 1 is the snippet's own name
            // observable, so a rename updates the table.
            row.cells = new ObservableValue[] {Values.createText(String.valueOf(i)), snippet.name};
            rows.add(row);
         }
         this.snippetTable.setRows(rows);
         // A row counts as selected when the index stored in its IndexedItem equals the selection
         // value.
         this.snippetTable.bindSelection(selection, (row, index) -> {
                return ((IndexedItem)row.item).index == index;
            });
         this.updateStrips(selection.getValue());
      }
      
      @Override
      public final void unbind()
      {
         // selectedIndexBinding is not cleared, so a later bind replaces it.
         super.unbind();
         if(this.selectedIndexBinding != null)
            this.selectedIndexBinding.removeObserver(this);
      }
      
      @Override
      public final void dataChanged(Object value, Object source)
      {
         this.updateStrips((Integer)value);
      }
      
      private void updateStrips(Integer index)
      {
         // The index must be within snippets' bounds; there is no range check here.
         Snippet snippet = this.snippets.get(index.intValue());
         int i;
         // Clears every toggle's binding to the previous snippet before bindMasks attaches new
         // ones to the new snippet's masks.
         for (ToggleButton[] arr : new ToggleButton[][] {this.inputStrips, this.fxStrips, this.busStrips, this.channelStrips, this.auxStrips, this.mixStrips})
         {
            for (i = 0; i < arr.length; i++)
            {
               arr[i].unbind();
            }
         }
         bindMasks(snippet);
      }
      
      /**
       * inputMask packs three groups: inputs on bits 0-12, FX on bits 13-20 and buses from bit 21
       * up. Java reduces int shift counts to five bits, so a bus bit past 31 would land on a low
       * bit.
       */
      private void bindMasks(Snippet snippet)
      {
         ObservableValue<Integer> inputMask = snippet.inputMask;
         ObservableValue<Integer> channelMask = snippet.channelMask;
         ObservableValue<Integer> auxMask = snippet.auxMask;
         ObservableValue<Integer> mixMask = snippet.mixMask;
         int i;
         // inputs, FX and buses share one mask, each group's bits following the previous group
         for (i = 0; i < this.inputStrips.length; i++)
         {
            this.inputStrips[i].bind(new BitFlagBinding(inputMask, 1 << i));
         }
         int offset = this.inputStrips.length;
         for (i = 0; i < this.fxStrips.length; i++)
         {
            // Parses as 1 << (offset + i) because + binds tighter than <<; FX 1 gets bit 13.
            this.fxStrips[i].bind(new BitFlagBinding(inputMask, 1 << offset + i));
         }
         offset += this.fxStrips.length;
         for (i = 0; i < this.busStrips.length; i++)
         {
            this.busStrips[i].bind(new BitFlagBinding(inputMask, 1 << offset + i));
         }
         for (i = 0; i < this.channelStrips.length; i++)
         {
            // All 32 channels use bits 0-31, so CH 32 is the int's sign bit.
            this.channelStrips[i].bind(new BitFlagBinding(channelMask, 1 << i));
         }
         for (i = 0; i < this.auxStrips.length; i++)
         {
            this.auxStrips[i].bind(new BitFlagBinding(auxMask, 1 << i));
         }
         for (i = 0; i < this.mixStrips.length; i++)
         {
            // Mix bits follow array order: Mtx on bits 0-5, Main LR on bit 6, Main M on bit 7, DCA
            // on bits 8-15.
            this.mixStrips[i].bind(new BitFlagBinding(mixMask, 1 << i));
         }
      }
      
      @Override
      public final void onLayout()
      {
         // The table is the header at 2.6 row heights; below it, groups are stacked with ten times
         // the normal spacing.
         HeaderLayout layout = new HeaderLayout(Dimens.spacing);
         this.snippetTable.setHeight(Dimens.rowHeight * 2.6F);
         layout.setHeader(this.snippetTable);
         Layout content = new ColumnLayout(0, Dimens.spacing * 10.0F);
            Layout input = new RowLayout(0, Dimens.spacing);
            ToggleButton[] arr = this.inputStrips;
            int i = arr.length;
            for (int m = 0; m < i; m++)
            {
               input.add(arr[m]);
            }
            content.add(new HeaderLayout(new ContainerLayout(input.build()).build(), this.headerLabel).build());
            // The middle row pairs the FX group with footerLabel and the bus group with
            // consoleView and hintLabel.
            Layout middle = new RowLayout(4, Dimens.spacing);
               Layout fx = new RowLayout(0, Dimens.spacing);
               int i2;
               int l;
               for (l = (arr = this.fxStrips).length, i2 = 0; i2 < l; i2++)
               {
                  fx.add(arr[i2]);
               }
               middle.add(new HeaderLayout(new ContainerLayout(fx.build()).build(), this.footerLabel).build());
               Layout bus = new RowLayout(0, Dimens.spacing);
               for (l = (arr = this.busStrips).length, i2 = 0; i2 < l; i2++)
               {
                  bus.add(arr[i2]);
               }
               middle.add(new HeaderLayout(this.consoleView, this.hintLabel, bus.build()).build());
            content.add(middle.build());
            Layout output = new ColumnLayout(0, Dimens.spacing);
            // Two rows of 16 channels, index k*16+m; k=1, m=0 gives index 16, labelled "CH 17".
            for (int k = 0; k < 2; k++)
            {
               Layout channelRow = new RowLayout(0, Dimens.spacing);
               int m;
               for (m = 0; m < 16; m++)
               {
                  channelRow.add(this.channelStrips[(k * 16 + m)]);
               }
               output.add(channelRow.build());
            }
            // Aux row 0 holds Aux 1-8 and FX Rtn 1-8; row 1 holds Bus 1-16.
            for (int k = 0; k < 2; k++)
            {
               Layout auxRow = new RowLayout(0, Dimens.spacing);
               int m;
               for (m = 0; m < 16; m++)
               {
                  auxRow.add(this.auxStrips[(k * 16 + m)]);
               }
               output.add(auxRow.build());
            }
            // The mix strips fill one 16-button row in array order.
            Layout mixRow = new RowLayout(0, Dimens.spacing);
            int m;
            for (m = 0; m < 16; m++)
            {
               mixRow.add(this.mixStrips[m]);
            }
            output.add(mixRow.build());
            content.add(new HeaderLayout(new ContainerLayout(output.build()).build(), this.titleLabel).build());
         layout.content = new RootLayout(content.build()).build();
         // The built layout fills the panel's own bounds.
         layout.build().setBounds(x, y, width, height);
      }
   }
   
   /**
    * Inner class bound to the page, holding the clicked slot index so each action targets that
    * slot; save uses type 1 for the overwrite title, and menu indices outside 0-3 do nothing.
    */
   final class SnippetMenuListener
      implements ClickListener
   {
      private final int snippetIndex;
      
      SnippetMenuListener(int snippetIndex)
      {
         this.snippetIndex = snippetIndex;
      }
      
      @Override
      public final void onClick(int menuIndex)
      {
         switch(menuIndex)
         {
            case 0:
               SnippetPage.this.saveSnippet(this.snippetIndex, 1);
               break;
            case 1:
               SnippetPage.this.loadSnippet(this.snippetIndex);
               break;
            case 2:
               SnippetPage.this.deleteSnippet(this.snippetIndex);
               break;
            case 3:
               SnippetPage.this.renameSnippet(this.snippetIndex);
               break;
         }
      }
   }
   
   /**
    * Option 0 opens the new-snippet dialog; any other index pastes into the slot.
    */
   final class SnippetCopyListener
      implements ClickListener
   {
      private final int snippetIndex;
      
      SnippetCopyListener(int snippetIndex)
      {
         this.snippetIndex = snippetIndex;
      }
      
      @Override
      public final void onClick(int menuIndex)
      {
         if(menuIndex == 0)
         {
            SnippetPage.this.saveSnippet(this.snippetIndex, 0);
         }
         else
         {
            // Runs the paste on the TaskRunner executor instead of the calling thread, with
            // failures reported only as toasts.
            TaskRunner.instance.getExecutor().submit(() -> {
                  try
                  {
                     // StateException shows its own message; a TimeoutException shows a fixed
                     // text.
                     SnippetPage.this.sceneController.pasteSnippet(this.snippetIndex);
                  }
                  catch(StateException e)
                  {
                     Toasts.show(SnippetPage.this.page, e.getMessage(), 0);
                  }
                  catch(TimeoutException e)
                  {
                     Toasts.show(SnippetPage.this.page, "Tiemout while copying snippet", 0);
                  }
               });
         }
      }
   }
}

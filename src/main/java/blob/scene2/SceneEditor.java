/*
 * Scene editing canvas: it loads a scene document's elements as widget items, keeps each item's
 * pixel rectangle and its model's normalized position and size in step, and turns pointer input
 * into selection, marquee grouping, dragging and resizing. A multi-selection is held as a
 * temporary group element. buildGroup replaces the chosen items with one group item kept in the
 * group field and records their paint indices in savedOrder, and clearSelection dissolves it
 * through ungroup, which re-inserts the members and puts them back in that order. The children
 * widget list and the document's element list are reordered together, so paint order and document
 * order match. Resize bounds pass through applyBounds, which clamps, snaps and limits size before
 * setBounds writes them back to the model.
 */
package blob.scene2;

import blob.display.Screen;
import blob.editor.EditorCanvas;
import blob.editor.ItemHost;
import blob.editor.SelectionManager;
import blob.elements.GroupElement;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The editable canvas for a scene document.
 * <p>
 * Hosts background, scene element items, and resize handles.
 * Supports marquee selection, snapping, drag transforms,
 * and group operations.
 * </p>
 */
public final class SceneEditor extends EditorCanvas implements blob.events.ItemListener, ItemHost {

  /**
   * Callback that modifyAll applies to each cloned model after the clone has been recentered and
   * before it is inserted.
   */
  public interface ModelModifier {
    void modify(blob.model.SceneElement model);
  }

  /** Currently selected scene elements. */
  final Set<blob.items.ElementItem> selected = new HashSet<>();


  /**
   * When true, onPress hands input straight to the superclass and skips handle, item and marquee
   * handling; setReadOnly also copies the flag to every item.
   */
  private boolean readOnly;

  /** Callback receiving element interaction events. */
  public blob.events.ItemListener<blob.items.ElementItem> listener;

  // Document and viewport state.
  private List<blob.model.SceneElement> models;
  /**
   * Stored by load so that endEdit can reload with the same config; updateHandles passes it to the
   * handle rules.
   */
  private blob.editor.EditorConfig config;
  /**
   * Stored by load; applyBounds reads its grid snap switch and load reads its grid steps.
   */
  private blob.editor.EditorSettings settings;

  /** Current group element, or null. */
  public blob.items.ElementItem group;
  /**
   * Children indices that the group's members had when the group was built, in member order;
   * ungroup uses them to restore paint order, and clearSelection drops them.
   */
  private List<Integer> savedOrder;

  /** Currently active element. */
  public blob.items.ElementItem active;

  /** The last element clicked by the user. */
  private blob.items.ElementItem lastClicked = null;

  /**
   * Applied to every item in createItem and to clones in modifyAll, so items added later match the
   * last setOpacity call.
   */
  @blob.styles.ItemStyles.Opacity
  public int opacity = 0;

  /**
   * Set by a press on empty canvas and cleared by the next press or release; while it is set,
   * onDrag resizes the marquee instead of dragging, and draw paints the box.
   */
  private boolean marqueeActive;
  private final blob.shapes.SelectionBox marqueeBox =
      new blob.shapes.SelectionBox(baseContext, "selection");
  /**
   * Marquee origin; onDrag spans the box between this point and the pointer.
   */
  private final blob.geometry.Vec pressPoint = new blob.geometry.Vec(0f, 0f);

  /**
   * Built on the editor's bounds and its live children list; its per-axis active flags also switch
   * off grid snapping in applyBounds and select which guide lines draw paints.
   */
  private final SnapController snapping = new SnapController(bounds, children);
  private final blob.editor.History history = new blob.editor.History();
  private final blob.context.EditorContext context;
  /**
   * Toolbar for the active item; it gets pointer events before the items do in onPress and is
   * placed by positionHandles.
   */
  private final blob.items.HandleBar handles = new blob.items.HandleBar(baseContext);
  private final blob.items.BackgroundItem background;

  /**
   * Creates a new scene editor.
   *
   * @param baseContext root rendering context
   * @param selectionManager selection state manager
   */
  public SceneEditor(blob.app.AppContext baseContext, SelectionManager selectionManager) {
    super(baseContext, selectionManager);
    background = new blob.items.BackgroundItem(baseContext, selectionManager);
    context = new blob.context.EditorContext(baseContext);
    // Handle actions reach the listener as auxiliary changes on the active item; with nothing
    // active the action is dropped.
    handles.setOnAction(handle -> {
      if (active == null) return;
      listener.onAuxChanged(0, handle, active);
    });
  }

  /** Enables or disables read-only mode. */
  public void setReadOnly(boolean readOnly, boolean allowDrag) {
    this.readOnly = readOnly;
    // dragEnabled ends up true only when the editor is read-only and the caller allows dragging.
    dragEnabled = readOnly && allowDrag;
    background.setVisible(!readOnly);
    for (var child : children) {
      ((blob.items.ElementItem) child).readOnly = readOnly;
    }
  }

  /** Updates the opacity of all scene element items. */
  public void setOpacity(@blob.styles.ItemStyles.Opacity int alpha) {
    this.opacity = alpha;
    for (var child : children) {
      ((blob.items.ElementItem) child).setOpacity(alpha);
    }
  }

  /** Reapplies the active item's handle configuration. */
  public void reapplyActive() {
    if (active != null) {
      // Re-running selectItem recomputes the allowed handles and where they sit, for example after
      // a config or lock change.
      selectItem(active);
    }
  }

  /** Commits edits and reloads the scene document. */
  public void endEdit() {
    // With a group formed, clearSelection first runs ungroup, which writes the members back into
    // the document before the commit; the two paths pass a different last argument to commit.
    if (group != null) {
      clearSelection(null);
      history.commit(document, context.environment, 2);
    } else {
      history.commit(document, context.environment, 1);
    }
    // Rebuilds every item from the committed document with the settings and config stored by the
    // previous load, so load must have run before.
    load(document, settings, config);
  }

  /** Loads a scene document into the editor. */
  public void load(blob.model.SceneDocument document, blob.editor.EditorSettings settings,
      blob.editor.EditorConfig config) {
    this.settings = settings;
    this.document = document;
    this.config = config;
    viewport.setGridSteps(settings.grid.steps);
    new blob.batch.BatchUpdate(() -> {
      // onPress ignores input while ready is false.
      ready = false;
      // Old items go before new ones are created, so no item from the previous document stays on
      // screen.
      removeChildren(children);
      models = document.getElements();
      createItems(models);
      // relayout divides width by height, so it runs only once the editor has a size.
      if (width > 0 && height > 0) {
        relayout();
      }
    }).run();
  }

  @Override
  public void relayout() {
    // Fits the background into the editor's rectangle using the editor's own width-to-height
    // ratio, centered, and then takes the background's rectangle as the frame.
    new blob.layout.AspectFit(width / height)
        .target(background)
        .centered()
        .layout(x,
            y,
            width,
            height);
    setFrame(background.x, background.y,
        background.width, background.height);
    // When syncChildren is set, setBounds writes each item's current pixel rectangle back into its
    // model, so the models follow the new frame.
    if (syncChildren) {
      for (var child : children) {
        var elem = (blob.items.ElementItem) child;
        setBounds(elem, new blob.geometry.Rect(
            elem.x, elem.y, elem.width, elem.height));
      }
    }
  }

  /**
   * Builds one item per model from the view that createView returns; createItem appends each to
   * children, so new items paint above the existing ones, and the result keeps input order, which
   * ungroup relies on when matching savedOrder.
   */
  private List<blob.items.ElementItem> createItems(List<blob.model.SceneElement> models) {
    List<blob.items.ElementItem> result = new ArrayList<>();
    new blob.batch.BatchUpdate(() -> {
      for (blob.model.SceneElement m : models) {
        result.add(createItem(m.createView(baseContext, true, null), m));
      }
    }).run();
    return result;
  }

  @Override
  public void reset() {
    // Resets the base canvas, background and handles, drops recorded history entries and clears
    // the selection, which also dissolves any group.
    super.reset();
    background.reset();
    handles.reset();
    history.entries.clear();
    clearSelection(null);
    // Grid steps fall back to 4 until the next load sets them from settings.
    viewport.setGridSteps(4);
    // Writes each item's pixel rectangle back into its model, as relayout does.
    for (var child : children) {
      var elem = (blob.items.ElementItem) child;
      setBounds(elem, new blob.geometry.Rect(
          elem.x, elem.y, elem.width, elem.height));
    }
  }

  @Override
  public void dispose() {
    handles.dispose();
    background.dispose();
    super.dispose();
  }

  /** Adds a scene element to the document and editor. */
  public blob.items.ElementItem addElement(blob.model.SceneElement element) {
    // History is recorded inside insertElement, and the new item is selected so its handles show;
    // the result is null when the document rejected the element.
    blob.items.ElementItem item = insertElement(element, true);
    if (item != null) {
      selectItem(item);
    }
    return item;
  }

  /**
   * Adds the model to the document, then builds its item and lays it out. A DataException from
   * document.add is shown as a toast and yields null with no item created; callers pass false for
   * saveToHistory when they already recorded one step for a whole batch.
   */
  private blob.items.ElementItem insertElement(
      blob.model.SceneElement element, boolean saveToHistory) {
    if (saveToHistory) {
      history.record(document);
    }
    try {
      document.add(element);
    } catch (blob.data.DataException e) {
      blob.toast.Toasts.show(baseContext, e.getMessage(), 0);
      return null;
    }
    List<blob.model.SceneElement> layers = new ArrayList<>();
    layers.add(element);
    var items = createItems(layers);
    if (items.isEmpty()) return null;
    if (width > 0 && height > 0) relayout();
    return items.get(0);
  }

  /**
   * Orders a selection by current paint index so that grouping keeps the items' relative stacking;
   * an item not in children gets index -1 and sorts first. Example: items at indices {3, 0, 2}
   * come back in order 0, 2, 3.
   */
  private List<blob.items.ElementItem> toSortedList(Set<blob.items.ElementItem> selection) {
    List<Pair<Integer, blob.items.ElementItem>> indexed = new ArrayList<>();
    for (blob.items.ElementItem item : selection) {
      int index = children.indexOf(item);
      indexed.add(new Pair<>(index, item));
    }
    Collections.sort(indexed, (first, second) -> first.first - second.first);
    return blob.util.Lists.map(indexed, entry -> entry.second);
  }

  /** Moves an item to the end of the paint order. */
  public void moveToEnd(blob.items.ElementItem item) {
    // For the group, getSelectedItems dissolves it first, so the member items are moved rather
    // than the group item.
    if (item == group) {
      moveItemsToEnd(getSelectedItems());
      return;
    }
    List<blob.items.ElementItem> items = new ArrayList<>();
    items.add(item);
    moveItemsToEnd(items);
  }

  /**
   * Moves each item to the top of children in turn, so the last one in the collection ends up
   * topmost; its model moves to the end of models at the same time, keeping document order equal
   * to paint order. Items no longer in children are skipped.
   */
  private void moveItemsToEnd(Collection<blob.items.ElementItem> items) {
    new blob.batch.BatchUpdate(() -> {
      history.record(document);
      for (var item : items) {
        int from = children.indexOf(item);
        if (from == -1) continue;
        blob.util.Lists.move(children, from, children.size() - 1);
        int mFrom = models.indexOf(item.model);
        if (mFrom != -1) {
          blob.util.Lists.move(models, mFrom, models.size() - 1);
        }
      }
    }).run();
  }

  /** Moves an item to the beginning of the paint order. */
  public void moveToBack(blob.items.ElementItem item) {
    if (item == group) {
      moveItemsToBack(getSelectedItems());
      return;
    }
    List<blob.items.ElementItem> items = new ArrayList<>();
    items.add(item);
    moveItemsToBack(items);
  }

  private void moveItemsToBack(Collection<blob.items.ElementItem> items) {
    new blob.batch.BatchUpdate(() -> {
      history.record(document);
      // The items keep their order among themselves below the others.
      int to = 0;
      for (var item : items) {
        int from = children.indexOf(item);
        if (from == -1) continue;
        // Example: moving C then D in [A, B, C, D] gives [C, A, B, D] and then [C, D, A, B].
        blob.util.Lists.move(children, from, to);
        int mFrom = models.indexOf(item.model);
        if (mFrom != -1) {
          blob.util.Lists.move(models, mFrom, to);
        }
        to++;
      }
    }).run();
  }

  /** Clones, transforms, and selects multiple scene elements. */
  public void modifyAll(List<blob.model.SceneElement> items, ModelModifier modifier) {
    new blob.batch.BatchUpdate(() -> {
      // Dissolves any current group so its members are plain items again; the single history step
      // below covers the whole batch, since each insert passes false.
      clearSelection(null);
      history.record(document);
      blob.model.GroupLayout calc;
      (calc = new blob.model.GroupLayout()).measure(items);
      blob.geometry.Rect bounds = calc.bounds;
      // Offsets that put the combined bounds in the middle of the unit square. Example: bounds.x
      // 0.1 and width 0.2 give offsetX 0.4 and dx -0.3, so each clone moves right by 0.3 and the
      // set spans 0.4 to 0.6.
      float offsetX = 0.5f - bounds.width * 0.5f;
      float offsetY = 0.5f - bounds.height * 0.5f;
      float dx = bounds.x - offsetX;
      float dy = bounds.y - offsetY;
      List<blob.items.ElementItem> selection = new ArrayList<>();
      for (blob.model.SceneElement original : items) {
        blob.model.SceneElement clone = cloneModel(original);
        clone.position.x -= dx;
        clone.position.y -= dy;
        // The modifier sees the recentered position, not the original one.
        modifier.modify(clone);
        blob.items.ElementItem item = insertElement(clone, false);
        if (item != null) {
          item.setOpacity(opacity);
          selection.add(item);
        }
      }
      // Several clones are grouped into a new group; a single clone is just selected.
      selectAll(selection);
    }).run();
  }

  /** Rebuilds the scene element group at current positions. */
  public void rebuildGroup() {
    // With no group there is nothing to rebuild.
    if (group == null) return;
    // getSelectedItems dissolves the current group and returns its members where they now sit;
    // they are grouped again, and the group field then holds the new group item.
    buildGroup(getSelectedItems(), true);
    if (group != null) {
      selectItem(group);
    }
  }

  /**
   * Replaces the items with one group element. Member models are added to the group, the group
   * takes their combined bounds from GroupLayout, and toRelative converts the members to
   * coordinates inside the group. Member items are removed before the group item is inserted, so
   * the group paints on top. An empty collection returns before any history is recorded.
   */
  private void buildGroup(
      Collection<blob.items.ElementItem> items, boolean swap) {
    new blob.batch.BatchUpdate(() -> {
      if (items.isEmpty()) return;
      history.record(document);
      GroupElement group = (GroupElement) document.elementFactory(context.environment)
          .builder(new blob.specs.ElementSpec("group", "", "")).build();
      List<Integer> order = new ArrayList<>();
      blob.model.GroupLayout calc = new blob.model.GroupLayout();
      List<blob.model.SceneElement> models = new ArrayList<>();
      for (var item : items) {
        // Indices are read before removeItems runs, so savedOrder holds the paint positions from
        // before grouping, in iteration order.
        int index = children.indexOf(item);
        blob.model.SceneElement m = item.model;
        order.add(index);
        group.addMember(m);
        models.add(m);
      }
      calc.measure(models);
      blob.geometry.Rect b = calc.bounds;
      group.position.x = b.x;
      group.position.y = b.y;
      group.size.x = b.width;
      group.size.y = b.height;
      calc.toRelative(models);
      removeItems(items, false);
      insertElement(group, false);
      // Only with swap does the new group become the selection group, with its saved order.
      if (swap) {
        savedOrder = order;
        // The local group shadows the field; findItem locates the item that insertElement created
        // for it.
        this.group = findItem(group);
      }
    }).run();
  }

  /** Breaks a group back into independent scene elements. */
  public void ungroup(blob.items.ElementItem item, boolean swap) {
    // Reverses buildGroup: the group's stored rectangle goes back into a GroupLayout so that
    // toAbsolute turns member coordinates back into frame coordinates, then the group item is
    // removed and the members are inserted as new items on top.
    new blob.batch.BatchUpdate(() -> {
      history.record(document);
      var group = (GroupElement) item.model;
      blob.model.GroupLayout calc = new blob.model.GroupLayout();
      calc.bounds = new blob.geometry.Rect(
          group.position.x,
          group.position.y,
          group.size.x,
          group.size.y
      );
      calc.toAbsolute(group.members);
      removeItems(new HashSet<>(Collections.singleton(item)), false);
      var items = insertModels(group.members);
      // With swap, the members are selected again, and several of them are regrouped.
      if (swap) selectAll(items);
      // Order is restored only when dissolving the current selection group; clearSelection calls
      // in here before it clears the field, so that path restores it.
      if (item == this.group && savedOrder != null) {
        // If a member failed to re-enter the document, insertModels returned fewer items and
        // indices no longer line up, so order is left as is.
        if (items.size() != savedOrder.size()) return;
        List<blob.model.SceneElement> models = document.getElements();
        // Swaps each member into its saved index in both lists. Example: members saved at [1, 3]
        // of [A, M1, B, M2] come back as [A, B, M1, M2]; M1 swaps from 2 to 1, giving [A, M1, B,
        // M2], and M2 already sits at 3.
        for (int i = 0; i < savedOrder.size(); i++) {
          int savedIndex = savedOrder.get(i);
          int currentIndex = children.indexOf(items.get(i));
          if (savedIndex < children.size()
              && currentIndex >= 0
              && savedIndex >= 0) {
            Collections.swap(children, currentIndex, savedIndex);
          }
          int mCurrent = models.indexOf(items.get(i).model);
          if (savedIndex < models.size()
              && mCurrent >= 0
              && savedIndex >= 0) {
            Collections.swap(models, mCurrent, savedIndex);
          }
        }
      }
    }).run();
  }

  /** Locks interaction with a scene element. */
  public void lockItem(blob.items.ElementItem item) {
    List<blob.items.ElementItem> items;
    // For the group, getSelectedItems dissolves it and clears active, so the handle refresh below
    // runs only for a single item; locked items are skipped by the marquee.
    if (item == group) {
      items = getSelectedItems();
    } else {
      items = new ArrayList<>();
      items.add(item);
    }
    for (var sub : items) {
      sub.model.locked = true;
    }
    if (active != null) {
      updateHandles(active);
    }
  }

  /** Unlocks interaction with a scene element. */
  public void unlockItem(blob.items.ElementItem item) {
    List<blob.items.ElementItem> items;
    // Mirrors lockItem: dissolving the group clears active, so handles refresh only in the
    // single-item case.
    if (item == group) {
      items = getSelectedItems();
    } else {
      items = new ArrayList<>();
      items.add(item);
    }
    for (var sub : items) {
      sub.model.locked = false;
    }
    if (active != null) {
      updateHandles(active);
    }
  }

  /**
   * Adds each model separately so one rejected model does not stop the rest; rejected models are
   * shown as a toast and left out, so the result can be shorter than the input. No history is
   * recorded here.
   */
  private List<blob.items.ElementItem> insertModels(List<blob.model.SceneElement> models) {
    List<blob.model.SceneElement> added = new ArrayList<>();
    for (blob.model.SceneElement m : models) {
      try {
        document.add(m);
        added.add(m);
      } catch (blob.data.DataException e) {
        blob.toast.Toasts.show(baseContext, e.getMessage(), 0);
      }
    }
    var items = createItems(added);
    if (width > 0 && height > 0) relayout();
    return items;
  }

  /** Deletes a scene element from the editor and document. */
  public void deleteItem(blob.items.ElementItem item) {
    // The group is dissolved first so its members exist as items, and then all of them are deleted
    // under one history step.
    if (item == group) {
      removeItems(getSelectedItems(), true);
      clearSelection(null);
      return;
    }
    var removed = new HashSet<blob.items.ElementItem>();
    removed.add(item);
    removeItems(removed, true);
    // Clearing afterwards hides the handles and stops active from pointing at a removed item.
    clearSelection(null);
  }

  /**
   * Removes the models from the document and then the item widgets; items not in children are
   * skipped.
   */
  private void removeItems(
      Collection<blob.items.ElementItem> items, boolean saveToHistory) {
    if (saveToHistory) {
      history.record(document);
    }
    for (var item : items) {
      document.remove(item.model);
    }
    for (var item : items) {
      int index = children.indexOf(item);
      if (index != -1) {
        super.removeChildAt(index);
      }
    }
  }

  @Override
  public void refreshAll() {
    // Same write-back as relayout, done whatever syncChildren is.
    for (int i = 0; i < children.size(); i++) {
      var elem = (blob.items.ElementItem) children.get(i);
      setBounds(elem, new blob.geometry.Rect(
          elem.x, elem.y, elem.width, elem.height));
    }
  }

  @Override
  public void applyBounds(blob.items.ElementItem item, blob.geometry.Rect bounds, int anchor) {
    // Edge clamping runs first, then element snapping when enabled, then grid snapping on each
    // axis only where no element guide took hold, and size limits last.
    clampEdge(bounds, anchor);
    if (settings.grid.snapEnabled) {
      snapping.snap(item, bounds, anchor);
    }
    if (!snapping.horizontal.active) viewport.snapX(bounds);
    if (!snapping.vertical.active) viewport.snapY(bounds);
    // Limits run last, so no snap can leave the size outside the model's min and max.
    clampBounds(item.model, bounds);
  }

  private void clampBounds(
      blob.model.SceneElement model, blob.geometry.Rect bounds) {
    // Limits are fractions of the frame. Example: min 0.1 on a 500-pixel-wide frame gives 50, so a
    // width of 30 becomes 50.
    blob.geometry.Vec minSize = model.getMinSize();
    blob.geometry.Vec maxSize = model.getMaxSize();
    blob.geometry.Vec base = new blob.geometry.Vec(minSize.x * this.bounds.width, minSize.y * this.bounds.height);
    blob.geometry.Vec limit = new blob.geometry.Vec(maxSize.x * this.bounds.width, maxSize.y * this.bounds.height);
    // Keeps at least one pixel even when the minimum size is zero.
    base.x = Math.max(1f, base.x);
    base.y = Math.max(1f, base.y);
    // The minimum applies first and the maximum second, so the maximum wins if the two conflict.
    bounds.width = Math.min(limit.x, Math.max(base.x, bounds.width));
    bounds.height = Math.min(limit.y, Math.max(base.y, bounds.height));
  }

  /**
   * Keeps the given bounds inside the canvas. Anchor 0 moves the whole rect;
   * 1 left, 2 right, 3 top and 4 bottom trim that edge; 5 to 8 trim corners.
   */
  private void clampEdge(blob.geometry.Rect bounds, int anchor) {
    // Corner anchors clamp their vertical edge through a recursive call, then loop again with the
    // matching horizontal anchor: 5 does top then left, 7 top then right, 6 bottom then left, 8
    // bottom then right. Any other anchor leaves the bounds unchanged.
    while (true) {
      if (anchor == 0) {
        // Anchor 0 shifts without resizing. Example: on a frame from 0 to 500, a rect at x 480 and
        // width 40 ends at 520, so it moves left by 20 to x 460.
        bounds.x = Math.max(bounds.x, this.bounds.x);
        bounds.y = Math.max(bounds.y, this.bounds.y);
        if (bounds.right() > this.bounds.right()) {
          float delta = bounds.right() - this.bounds.right();
          bounds.x -= delta;
        }
        if (bounds.bottom() > this.bounds.bottom()) {
          float delta = bounds.bottom() - this.bounds.bottom();
          bounds.y -= delta;
        }
        return;
      }
      if (anchor == 3) {
        if (bounds.y > this.bounds.y) return;
        float delta = this.bounds.y - bounds.y;
        bounds.y = this.bounds.y;
        bounds.height -= delta;
        return;
      }
      if (anchor == 1) {
        // Example: frame x 100, rect x 80 and width 50; delta is 20, so x becomes 100 and width
        // 30, keeping the right edge fixed.
        if (bounds.x > this.bounds.x) return;
        float delta = this.bounds.x - bounds.x;
        bounds.x = this.bounds.x;
        bounds.width -= delta;
        return;
      }
      if (anchor == 2) {
        if (bounds.right() < this.bounds.right()) return;
        float delta = bounds.right() - this.bounds.right();
        bounds.width -= delta;
        return;
      }
      if (anchor == 4) {
        if (bounds.bottom() < this.bounds.bottom()) return;
        float delta = bounds.bottom() - this.bounds.bottom();
        bounds.height -= delta;
        return;
      }
      if (anchor == 5) {
        clampEdge(bounds, 3);
        anchor = 1;
      } else if (anchor == 7) {
        clampEdge(bounds, 3);
        anchor = 2;
      } else if (anchor == 6) {
        clampEdge(bounds, 4);
        anchor = 1;
      } else if (anchor == 8) {
        clampEdge(bounds, 4);
        anchor = 2;
      } else {
        break;
      }
    }
  }

  @Override
  public void setBounds(blob.items.ElementItem item, blob.geometry.Rect bounds) {
    var model = item.model;
    // Converts pixels to frame fractions. Example: frame x 100 and width 400, rect x 200 and width
    // 100 give position 0.25 and size 0.25.
    model.position.x = (bounds.x - this.bounds.x) / this.bounds.width;
    model.position.y = (bounds.y - this.bounds.y) / this.bounds.height;
    model.size.x = bounds.width / this.bounds.width;
    model.size.y = bounds.height / this.bounds.height;
    // Handles follow the active item as it changes.
    if (item == active) positionHandles(item.content);
  }

  @Override
  public void drag(blob.items.ElementItem item, blob.geometry.Vec from, blob.geometry.Vec to) {
    // Clears the snap guides, records the move from and to the given points in history, and keeps
    // the handles on the item.
    snapping.clear();
    history.recordMove(item.model, from, to);
    positionHandles(item.content);
  }

  private void positionHandles(blob.widget.Widget element) {
    // Buttons are 30 density units. The bar goes 1.5 button sizes above the element if that fits
    // in the visible area; otherwise it goes in a column on the left, then on the right, and is
    // hidden when none of these fit.
    float size = Screen.density * 30f;
    handles.setButtonSize(size);
    blob.geometry.Rect vp = viewport.getVisibleArea();
    float vy = element.y - (size * 1.5f);
    if (vy >= vp.y) {
      handles.width = vp.width;
      // The bar's width is set to the visible width before its preferred width is read.
      float w = handles.getPreferredSize().width;
      float vx = element.x
          + element.width * 0.5f
          - w * 0.5f;
      handles.setVisible(true);
      // Centered over the element but clamped so the whole bar stays in the visible area.
      handles.place(Math.max(
          vp.x,
          Math.min(vx, vp.x + vp.width - w)), vy, w, size);
      return;
    }
    float vxLeft = element.x - size;
    float vyLeft = element.y;
    if (vxLeft >= vp.x) {
      handles.setVisible(true);
      handles.place(vxLeft, vyLeft, size, vp.height);
      return;
    }
    vxLeft = element.x + element.width;
    vyLeft = element.y;
    if (vxLeft <= vp.x + vp.width) {
      handles.setVisible(true);
      handles.place(vxLeft, vyLeft, size, vp.height);
      return;
    }
    handles.setVisible(false);
  }

  @Override
  public void draw(blob.render.Canvas surface, float zoom) {
    background.draw(surface, zoom);
    super.draw(surface, zoom);
    handles.draw(surface, zoom);
    if (marqueeActive) {
      // push and pop around the marquee restore whatever surface state its drawing changes.
      surface.push();
      marqueeBox.draw(surface, zoom);
      surface.pop();
    }
    if (snapping.horizontal.active) {
      var entry = snapping.horizontal;
      drawOutline(surface, entry.primary);
      if (entry.hasSecondary) {
        drawOutline(surface, entry.secondary);
      }
    }
    if (snapping.vertical.active) {
      var entry = snapping.vertical;
      drawOutline(surface, entry.primary);
      if (entry.hasSecondary) {
        drawOutline(surface, entry.secondary);
      }
    }
  }

  private static void drawOutline(
      blob.render.Canvas surface, blob.geometry.Rect bounds) {
    // A zero-width guide draws as a vertical line one density unit wide; otherwise a horizontal
    // line one density unit tall.
    if (bounds.width == 0) {
      surface.fillRect(
          bounds.x,
          bounds.y,
          Screen.density,
          bounds.height, outline);
    } else {
      surface.fillRect(
          bounds.x,
          bounds.y,
          bounds.width,
          Screen.density, outline);
    }
  }

  /** Clears item and group selection. */
  public void clearSelection(blob.items.ElementItem preserve) {
    handles.setVisible(false);
    active = null;
    selected.clear();
    for (var child : children) {
      // The preserved item keeps its selected flag, so a pressed item stays highlighted.
      if (child != (blob.widget.Widget) preserve) {
        ((blob.items.ElementItem) child).selected = false;
      }
    }
    // The group is dissolved last, with swap false so the members are not regrouped, and before
    // the field is cleared so ungroup restores their order.
    if (group != null) {
      ungroup(group, false);
      group = null;
      savedOrder = null;
    }
  }

  @Override
  public boolean onPress(int x, int y, int button, int pointer) {
    if (!ready) return false;
    if (readOnly) {
      return super.onPress(x, y, button, pointer);
    }
    marqueeActive = false;
    // The handle toolbar gets the press before any item.
    if (handles.onPress(x, y, button, pointer)) {
      return true;
    }
    // Children are hit-tested from the end, so the topmost painted item wins.
    for (int i = children.size() - 1; i >= 0; i--) {
      var item = (blob.items.ElementItem) children.get(i);
      if (item.onPress(x, y, button, pointer)) {
        // Pressing the group keeps it; pressing anything else dissolves it and deselects the rest.
        if (item != group) clearSelection(item);
        lastClicked = item;
        selectItem(item);
        return true;
      }
    }
    // A press on empty canvas starts a marquee from a 1x1 box at the pointer.
    marqueeActive = true;
    clearSelection(null);
    pressPoint.x = x;
    pressPoint.y = y;
    marqueeBox.place(x, y, 1f, 1f);
    trackPress(x, y, button, pointer);
    return true;
  }

  @Override
  public boolean onDrag(int x, int y, int button) {
    if (marqueeActive) {
      // Example: a press at (50, 80) dragged to (20, 100) gives a box at (20, 80) of size 30 by
      // 20.
      float minX = Math.min(pressPoint.x, x);
      float minY = Math.min(pressPoint.y, y);
      marqueeBox.place(minX, minY,
          Math.abs(x - pressPoint.x),
          Math.abs(y - pressPoint.y));
      updateMarquee();
      return true;
    }
    handles.onDrag(x, y, button);
    return super.onDrag(x, y, button);
  }

  private void updateMarquee() {
    var selectionRect = new blob.geometry.Rect(
        marqueeBox.x,
        marqueeBox.y,
        marqueeBox.width,
        marqueeBox.height);
    // normalize is applied before the overlap test.
    selectionRect.normalize();
    for (var item : children) {
      var elem = (blob.items.ElementItem) item;
      // Locked items keep whatever selection state they had.
      if (elem.model.locked) continue;
      if (blob.math.Intersect.overlaps(
          selectionRect.x,
          selectionRect.y,
          selectionRect.width,
          selectionRect.height,
          elem.x,
          elem.y,
          elem.width,
          elem.height)) {
        // Each overlapping item becomes active in turn, so the last one in paint order ends up
        // active.
        selectItem(elem);
        selected.add(elem);
      } else {
        selected.remove(elem);
        elem.selected = false;
      }
    }
    // A press begun on a locked item is cancelled once the marquee has selected something.
    if (lastClicked != null
        && !selected.isEmpty()
        && lastClicked.model.locked) {
      lastClicked.cancelPress();
    }
  }

  @Override
  public boolean onRelease(int x, int y, int button, int pointer) {
    handles.onRelease(x, y, button, pointer);
    marqueeActive = false;
    // Two or more marquee hits are grouped; otherwise the working set is cleared, and a single hit
    // keeps its selected flag.
    if (selected.size() > 1) {
      commitMarqueeSelection();
    } else {
      selected.clear();
    }
    return super.onRelease(x, y, button, pointer);
  }

  private void commitMarqueeSelection() {
    // Sorted by paint index, so the group keeps the items' stacking order.
    var selection = toSortedList(selected);
    buildGroup(selection, true);
    selected.clear();
    if (group != null) {
      selectItem(group);
    }
  }

  private void selectAll(List<blob.items.ElementItem> items) {
    if (items.isEmpty()) return;
    // One item is selected directly; several are marked and then grouped.
    if (items.size() == 1) {
      selectItem(items.get(0));
      return;
    }
    for (var item : items) {
      selectItem(item);
      selected.add(item);
    }
    commitMarqueeSelection();
  }

  private void selectItem(blob.items.ElementItem item) {
    active = item;
    item.selected = true;
    // updateHandles already positions the bar; it is placed once more after that.
    updateHandles(item);
    positionHandles(item);
  }

  private void updateHandles(blob.items.ElementItem item) {
    // Which handles show depends on the item, the current group and the config.
    var allowed = blob.editor.HandleRules.allowedFor(item, group, config);
    handles.setHandles(allowed);
    positionHandles(item);
  }

  private void notifyChanged(int eventType, blob.items.ElementItem item) {
    // With no listener set, changes are dropped.
    if (listener == null) return;
    listener.onChanged(eventType, item);
  }

  private blob.model.SceneElement cloneModel(blob.model.SceneElement model) {
    // Copies through a snapshot rebuilt with the current theme, and calls refreshId on the copy
    // before returning it.
    var blob = model.snapshot();
    var theme = context.environment.getTheme();
    var result = document.elementFactory(context.environment).fromSnapshot(blob, theme);
    result.refreshId();
    return result;
  }

  private blob.items.ElementItem createItem(
      blob.widget.Widget canvas, blob.model.SceneElement model) {
    var item = new blob.items.ElementItem(
        baseContext, canvas, this, model);
    // New items take the editor's opacity and are appended, so they paint on top.
    item.setOpacity(opacity);
    item.host = this;
    children.add(item);
    return item;
  }

  private blob.items.ElementItem findItem(blob.model.SceneElement model) {
    for (var child : children) {
      var item = (blob.items.ElementItem) child;
      // Matches by identity; the result is null when no item holds the model.
      if (item.model == model) return item;
    }
    return null;
  }

  /** Returns scene element models for the given element. */
  public List<blob.model.SceneElement> getModels(blob.items.ElementItem item) {
    List<blob.model.SceneElement> result = new ArrayList<>();
    // For the group, getSelectedItems dissolves the group as a side effect.
    if (item == group) {
      var members = getSelectedItems();
      for (var sub : members) {
        result.add(sub.model);
      }
    } else {
      result.add(item.model);
    }
    return result;
  }

  private List<blob.items.ElementItem> getSelectedItems() {
    // Requires a current group. Its model is captured before clearSelection clears the field;
    // ungroup has then created new member items, which are found by model identity.
    var current = (GroupElement) group.model;
    clearSelection(null);
    List<blob.items.ElementItem> items = new ArrayList<>();
    for (var model : current.members) {
      items.add(findItem(model));
    }
    return items;
  }

  @Override
  public void onChanged(int index, Object source) {
    // Item change events are forwarded to the outside listener.
    notifyChanged(index, (blob.items.ElementItem) source);
  }

  @Override
  public void onAuxChanged(
      int index, int eventType, Object source) {
    var item = (blob.items.ElementItem) source;
  }

  @Override
  public void onRemoved(int index, Object source) {
    var item = (blob.items.ElementItem) source;
  }
}

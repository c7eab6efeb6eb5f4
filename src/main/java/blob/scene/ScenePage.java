/*
 * A scene preset page with one bank of 100 scenes. Each scene's title, name, enabled flag and
 * label are parameters registered on the bus. Rename, save, load and delete send request objects
 * over the bus under short command keys. A LastScene text parameter drives the bank's selection:
 * "A12" selects scene 12, and values shorter than three characters set it to -1.
 */
package blob.scene;

import blob.address.ParameterPaths;
import blob.collection.ObservableList;
import blob.console.Console;
import blob.mixer.ChannelSet;
import blob.modifier.MaxLength;
import blob.modifier.Modifier;
import blob.modifier.TextFilter;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.values.Values;
import blob.preset.AbstractPreset;
import blob.preset.Preset;
import blob.preset.PresetBank;
import blob.preset.PresetPage;
import blob.request.DeleteRequest;
import blob.request.LoadRequest;
import blob.request.SceneRequest;
import blob.bus.SignalBus;
import blob.text.Numbers;

public final class ScenePage extends PresetPage {
  /**
   * The only bank; getBank returns it whatever index is passed.
   */
  private final SceneBank bank;

  public ScenePage(Console console, ParameterPaths modifiers) {
    bank = new SceneBank(console);
    ObservableValue<String> lastScene = console.parameters.createText(
      "Setup/Scene/LastScene", "", new Modifier[0]
    );
    console.getBus().register(lastScene);
    lastScene.observe((ValueObserver<String>) (v, eb) -> {
      // Short values, including the empty default, mean no scene is selected.
      if (v.length() < 3) {
        this.bank.sceneSelect.set(Integer.valueOf(-1), eb);
        return;
      }
      // The first character is the bank letter and the rest is the number, so "A07" selects 7. Any
      // other letter leaves the selection unchanged, and a non-numeric tail makes parseInt throw
      // NumberFormatException.
      String grp = v.substring(0, 1);
      int num = Integer.parseInt(v.substring(1));
      if (grp.equals("A")) this.bank.sceneSelect.set(Integer.valueOf(num), eb);
    });
  }

  @Override
  public final <T extends PresetBank> T getBank(int index) {
    // Unchecked cast: the caller's T must accept a SceneBank, otherwise the ClassCastException
    // surfaces where the result is used.
    return (T) bank;
  }

  static final class SceneBank implements PresetBank {
    /**
     * The console, used only to reach the signal bus when sending requests.
     */
    private final ChannelSet<?> owner;
    /**
     * Always 0, so letter() and formatName both start with "A".
     */
    private final int bankIndex;
    final ObservableValue<Integer> sceneSelect;
    private final ObservableValue<Integer> selectedName = Values.of(
      Integer.valueOf(0)
    );
    private final ObservableList<AbstractPreset> scenes = new ObservableList<>();

    public SceneBank(Console console) {
      this.sceneSelect = Values.of(Integer.valueOf(0));
      this.bankIndex = 0;
      this.owner = console;
      SignalBus registry = console.getBus();
      // One modifier array is shared by the title and name of every scene: a text filter and a
      // 20-character limit.
      Modifier[] modifiers = {new TextFilter(), new MaxLength(20)};
      for (int i = 0; i < 100; i++) {
        ObservableValue<String> title = console.parameters.createText(ParameterPaths.sceneTitlePath(i), "", modifiers);
        registry.register(title);
        ObservableValue<String> name = console.parameters.createText(ParameterPaths.sceneNamePath(i), "", modifiers);
        registry.register(name);
        ObservableValue<Boolean> enabled = console.parameters.createBool(ParameterPaths.sceneEnabledPath(i), false);
        registry.register(enabled);
        SceneEntry entry = new SceneEntry(i, title, name, enabled);
        // The label parameter is created with no modifiers, unlike title and name.
        entry.label = console.parameters.createText(ParameterPaths.sceneLabelPath(i), "", new Modifier[0]);
        registry.register(entry.label);
        scenes.add(entry);
      }
    }

    @Override
    public final String pluralTitle() {
      return "Scenes " + letter();
    }

    @Override
    public final String title() {
      return "Scene " + letter();
    }

    private String letter() {
      return String.valueOf((char)(65 + this.bankIndex));
    }

    @Override
    public final boolean isWritable() {
      return true;
    }

    @Override
    public final ObservableValue<Integer> selection() {
      return this.sceneSelect;
    }

    @Override
    public final ObservableValue<Integer> selectedName() {
      return this.selectedName;
    }

    @Override
    public final ObservableList<? extends Preset> presets() {
      return this.scenes;
    }

    @Override
    public final Preset preset(int index) {
      return this.scenes.get(index);
    }

    @Override
    public final void setName(int index, String name) {}

    /**
     * Sends an "rc" request carrying the scene id (bank letter plus padded index), the new name
     * and the scene's current label. No local parameter is changed.
     */
    @Override
    public final void rename(Preset scene, String name) {
      SceneEntry entry = (SceneEntry) scene;
      SignalBus registry = this.owner.getBus();
      SceneRequest request = new SceneRequest();
      request.id = formatName(this.bankIndex, scene.index());
      request.name = name;
      request.label = entry.label.get();
      registry.send("rc", request);
    }

    @Override
    public final void save(Preset scene) {
      if (scene == null) return;
      SceneEntry entry = (SceneEntry) scene;
      String title = scene.displayName().get();
      // An empty display name is replaced with "Scene" before the "sc" request is sent.
      if (title.isEmpty()) title = "Scene";
      SignalBus registry = this.owner.getBus();
      SceneRequest request = new SceneRequest();
      request.id = formatName(this.bankIndex, scene.index());
      request.name = title;
      request.label = entry.label.get();
      registry.send("sc", request);
    }

    @Override
    public final void load(int index) {
      SignalBus registry = this.owner.getBus();
      LoadRequest request = new LoadRequest();
      request.id = formatName(this.bankIndex, index);
      registry.send("lc", request);
    }

    /**
     * Deletes by the scene's name parameter inside folder "SceneA" rather than by id, using a "df"
     * request. index must be a valid position in the scene list.
     */
    @Override
    public final void delete(int index) {
      SceneEntry entry = (SceneEntry) this.scenes.get(index);
      SignalBus registry = this.owner.getBus();
      DeleteRequest request = new DeleteRequest();
      request.folder = "SceneA";
      request.name = entry.name.get();
      registry.send("df", request);
    }

    @Override
    public final int count() {
      return this.scenes.size();
    }

    @Override
    public final Preset next(int index) {
      return PresetPage.nextIn(this.scenes, index);
    }

    @Override
    public final Preset previous(int index) {
      return PresetPage.previousIn(this.scenes, index);
    }

    /**
     * The bank letter followed by Numbers.pad of the index; with set 0 the id starts with "A".
     */
    private static String formatName(int set, int pad) {
      return (char)(set + 65) + Numbers.pad(pad);
    }
  }

  public static final class SceneEntry extends AbstractPreset {
    /**
     * Always 0, so caption() starts with "A".
     */
    private final int offset;
    public final ObservableValue<String> name;
    public ObservableValue<String> label;
    public final ObservableValue<Boolean> enabled;

    public SceneEntry(int index, ObservableValue<String> title, ObservableValue<String> name, ObservableValue<Boolean> enabled) {
      super(index, title);
      this.name = name;
      this.offset = 0;
      this.enabled = enabled;
    }

    @Override
    public final int getPosition() {
      return this.position;
    }

    /**
     * Joins the bank letter and the inherited position; for example, position 5 gives "A 5".
     */
    @Override
    public final String caption() {
      return (char)(65 + this.offset) + " " + this.position;
    }

    @Override
    public final boolean isEnabled() {
      return this.enabled.get().booleanValue();
    }
  }
}

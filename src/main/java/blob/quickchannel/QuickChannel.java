/*
 * Provides a quick channel panel that turns an instrument category and a type mode into a small
 * set of controls for one channel strip. The factory fills the knobs and mode and then calls
 * attach, which wires listeners so that a change of mode, category or console mode leads to
 * refresh. refresh runs on the strip's processor: with category 0 it gives the strip back its own
 * EQ, dynamics and gate, and otherwise it detaches them and rebuilds the controls when type or
 * mode changed. ChoiceLabel shows a knob value as one of a few labels.
 */
package blob.quickchannel;

import blob.channel.ChannelStrip;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.colors.Palette;
import blob.control.Controls;
import blob.controls.ChoiceControl;
import blob.effects.DynamicsProcessor;
import blob.effects.Equalizer;
import blob.func.Provider;
import blob.keys.ParamKeys;
import blob.observable.ObservableValue;
import blob.panel.ControlPanel;
import blob.panel.PanelItem;
import blob.param.FormattedSpec;
import blob.range.Range;
import blob.theme.Theme;
import blob.value.ValueSpec;
import blob.values.Values;

import java.util.ArrayList;
import java.util.List;

public final class QuickChannel extends ControlPanel
{
  final ChannelStrip channel;
  /**
   * Filled by the factory with ten values; only indices 0 to 2 are read here.
   */
  public final List<ObservableValue<Float>> knobs = new ArrayList<>();
  public final DynamicsProcessor gate, compressor;
  public final Equalizer eq;
  /**
   * Assigned by the factory before attach and stores a type code, with offset 59 applied in
   * setTypeAndMode.
   */
  ObservableValue<Integer> mode;
  private final ObservableValue<Integer> instrumentType = Values.of(0);
  /**
   * Last type and mode that controls were built for; both start at 0, and refresh skips the
   * rebuild while they match.
   */
  private int lastType, lastMode;
  /**
   * Indexed by category number, so index 0 is Off and index 9 is Other.
   */
  private static final String[] CATEGORIES = {"Off", "Drums / Percussion", "Keys / Synth", "Wind / Brass", "Strings", "Tone Shaper", "Guitar", "Vocal", "Bass", "Other"};
  // The first device channel type of each category
  private static final int[] TYPES = {0, 1, 2, 4, 6, 7, 8, 11, 12, 14};
  
  public QuickChannel(ChannelStrip channel)
  {
    this.channel = channel;
    compressor = channel.getDynamics();
    gate = channel.getGate();
    eq = channel.eq1;
  }
  
  @Override
  public final float[] getDefaultColors(Theme theme)
  {
    return Palette.DEFAULT_COLORS;
  }
  
  /**
   * The followMode listener is added before refresh, so a console mode change can switch category
   * first; that set fires instrumentType's own refresh listener as well.
   */
  public final void attach()
  {
    mode.addListener((value, source) -> followMode(mode.get()));
    mode.addListener((value, source) -> refresh());
    instrumentType.addListener((value, source) -> refresh());
    bindTitle(ParamKeys.CATEGORY, instrumentType).apply();
    final ChoiceControl category = new ChoiceControl(instrumentType, CATEGORIES);
    // Only changes with a non-null source are acted on. For category 8, TYPES gives 12 and the
    // first Bass code is 86, so setTypeAndMode(12, 27) stores category 8 and mode 86. Categories 0
    // and 9 have no type list, so mode minus 59 is passed and the mode stays as it was.
    category.addListener((c, source) -> { if(source != null) setTypeAndMode(TYPES[c], createTypeParam(c) == null ? mode.get() - 59 : createTypeParam(c).items[0].code - 59); });
    addControl(category);
  }
  
  /**
   * Takes a device type and a mode without the 59 offset; both sets pass a null source, which the
   * category listener ignores.
   */
  public final void setTypeAndMode(int type, int mode)
  {
    instrumentType.set(toCategory(type), null);
    this.mode.set(mode + 59, null);
  }
  
  // A mode set on the console picks the category whose type list holds it (59-64 Drums .. 86-91 Bass); other modes keep the category
  private void followMode(int mode)
  {
    for(int category = 1; category <= 8; category++)
      for(Choice choice : createTypeParam(category).items)
        if(choice.code == mode)
          instrumentType.set(category, null);
  }
  
  // Maps a device channel type to the instrument category the panel is built for
  private static int toCategory(int type)
  {
    // Inverts TYPES: each entry of TYPES maps back to its own index, for example 11 to 7, and the
    // types between entries map to the category below them, such as 3 to 2.
    switch(type)
    {
      case 1: return 1;
      
      case 2: return 2;
      
      case 3: return 2;
      
      case 4: return 3;
      
      case 5: return 3;
      
      case 6: return 4;
      
      case 7: return 5;
      
      case 8: return 6;
      
      case 9: return 6;
      
      case 10: return 6;
      
      case 11: return 7;
      
      case 12: return 8;
      
      case 13: return 8;
      
      case 14: return 9;
      
      default: return 0;
    }
  }
  
  private void rebuildControls()
  {
    final List<PanelItem> controls;
    // Removes controls from the end until one is left, keeping the category choice that attach
    // added first.
    if((controls = getControls()).size() > 1)
        while(controls.size() > 1)
            removeControl(controls.get(controls.size() - 1).getKey(), false);
    int type;
    // Other gets three plain EQ knobs, the preamp's first filter control and the compressor, with
    // no mode choice.
    if((type = instrumentType.get()) == 9)
    {
      addKnob("low", "Low", 0);
      addKnob("mid", "Mid", 1);
      addKnob("high", "High", 2);
      addControl("hpf", channel.preampConfig.filters[0].getControl());
      addControl("comp", compressor.getControl());
      return;
    }
    if(type == 8)
    {
      addControl("mode", new Controls.Binding(mode, createTypeParam(type)));
      addKnob("low", "Sub", 0);
      addKnob("mid", "Mid", 1);
      addKnob("high", "Detail", 2);
      addControl("comp", compressor.getControl());
    }
    else if(type == 7 || type == 6)
    {
      addControl("mode", new Controls.Binding(mode, createTypeParam(type)));
      addKnob("low", "Low", 0);
      addKnob("mid", "Mid", 1);
      addKnob("high", "High", 2);
      addControl("comp", compressor.getControl());
    }
    else if(type == 5)
    {
      addControl("mode", new Controls.Binding(mode, createTypeParam(type)));
      // Code 70 is Tilts in the Tone Shaper list, which gets five weight labels; Contour gets
      // three.
      if(mode.get() == 70)
        addChoiceKnob("weight", "Weight", def -> new ChoiceLabel(def, new String[]{"Low+", "Low", "Flat", "High", "High+"}));
      else
        addChoiceKnob("weight", "Weight", def -> new ChoiceLabel(def, new String[]{"-", "0", "+"}));
      addControl("comp", compressor.getControl());
    }
    else if(type == 4 || type == 3 || type == 2)
    {
      addControl("mode", new Controls.Binding(mode, createTypeParam(type)));
      addChoiceKnob("weight", "Style", def -> new ChoiceLabel(def, new String[]{"Dark", "Smooth", "Full", "Clear", "Bright"}));
      addControl("comp", compressor.getControl());
    }
    else if(type == 1)
    {
      addControl("mode", new Controls.Binding(mode, createTypeParam(type)));
      addChoiceKnob("weight", "Style", def -> new ChoiceLabel(def, new String[]{"Warm", "Punchy", "Scooped", "Attack", "Click"}));
      addControl("gate", gate.getControl());
      addControl("comp", compressor.getControl());
    }
  }
  
  public final String getTypeName()
  {
    // Returns an empty string for category 0 or any value outside 1 to 9.
    switch (instrumentType.get())
    {
      case 1:
        return "Drums / Percussion";
      case 2:
        return "Keys / Synth";
      case 3:
        return "Wind / Brass";
      case 4:
        return "Strings";
      case 5:
        return "Tone Shaper";
      case 6:
        return "Guitar";
      case 7:
        return "Vocal";
      case 8:
        return "Bass";
      case 9:
        return "Other";
    }
    return "";
  }
  
  /**
   * Builds a new parameter on each call; categories 1 to 8 have a type list and all others return
   * null.
   */
  private static ChoiceParam createTypeParam(int type)
  {
    if(type == 1)
      return new ChoiceParam
          (
              "Type",
              new Choice[]{
                  new Choice("Kick", 0, 59),
                  new Choice("Snare", 1, 60),
                  new Choice("Tom", 2, 61),
                  new Choice("Overhead", 3, 62),
                  new Choice("Acoustic Perc.", 4, 63),
                  new Choice("Electric Perc.", 5, 64)
              }
          );
    if(type == 2)
      return new ChoiceParam
          (
              "Type",
              new Choice[]{
                  new Choice("Piano / Keys", 0, 65),
                  new Choice("Synth / Pads", 1, 66)
              }
          );
    if(type == 3)
      return new ChoiceParam
          (
              "Type",
              new Choice[]{
                  new Choice("Woodwind", 0, 67),
                  new Choice("Brass", 1, 68)
              }
          );
    if(type == 4)
      return new ChoiceParam
          (
              "Type",
              new Choice[]{
                  new Choice("Strings", 0, 69)
              }
          );
    if(type == 5)
      return new ChoiceParam
          (
              "Type",
              new Choice[]{
                  new Choice("Tilts", 0, 70),
                  new Choice("Contour", 1, 71)
              }
          );
    if(type == 8)
      return new ChoiceParam
          (
              "Type",
              new Choice[]{
                  new Choice("Clean", 0, 86),
                  new Choice("Rock", 1, 87),
                  new Choice("Acoustic", 2, 88),
                  new Choice("Slap", 3, 89),
                  new Choice("Funk", 4, 90),
                  new Choice("Jazz", 5, 91)
              }
          );
    if(type == 7)
      return new ChoiceParam
          (
              "Type",
              new Choice[]{
                  new Choice("Hi Pitch", 0, 78),
                  new Choice("Lo Pitch", 1, 79),
                  new Choice("Speech", 2, 80),
                  new Choice("Choir", 3, 81),
                  new Choice("Lectern", 4, 82),
                  new Choice("Lapel", 5, 83),
                  new Choice("Broadcast", 6, 84),
                  new Choice("Ess", 7, 85)
              }
          );
    if(type == 6)
      return new ChoiceParam
          (
              "Type",
              new Choice[]{
                  new Choice("Clean", 0, 72),
                  new Choice("Funk", 1, 73),
                  new Choice("Rhythm", 2, 74),
                  new Choice("Lead", 3, 75),
                  new Choice("Acoustic", 4, 76),
                  new Choice("Nylon", 5, 77)
              }
          );
    return null;
  }
  
  private void addKnob(final String id, final String label, int knob)
  {
    ObservableValue knobValue;
    ((Range)(knobValue = knobs.get(knob)).getSpec()).label = label;
    addControl(id, knobValue);
  }
  
  private void addChoiceKnob(final String id, final String label, Provider.Mapper<ValueSpec, ValueSpec> labelFactory)
  {
    ObservableValue knobValue;
    ((Range)(knobValue = knobs.get(0)).getSpec()).label = label;
    addControl(id, new Controls.Binding(knobValue, labelFactory.get(knobValue.getSpec())));
  }
  
  private void refresh()
  {
    // The work is posted to the strip's processor, so lastType and lastMode are checked and
    // changed only inside the posted task.
    channel.processor.post(() ->
    {
      // Category 0 gives back the strip's EQ, dynamics and gate only when dynamics are detached;
      // if dynamics are already attached nothing happens.
      if(instrumentType.get() == 0)
      {
        if(channel.getDynamics() != null)
          return;
        channel.setEq1(eq);
        channel.setDynamics(compressor);
        channel.setGate(gate);
      }
      else
      {
        if(channel.getDynamics() != null)
        {
          channel.setEq1(null);
          channel.setDynamics(null);
          channel.setGate(null);
        }
        // A second refresh for the same type and mode, such as the one fired by followMode,
        // returns without rebuilding.
        if(lastMode == mode.get() && lastType == instrumentType.get())
          return;
        lastMode = mode.get();
        lastType = instrumentType.get();
        rebuildControls();
        relayout();
      }
    });
  }
  
  /**
   * Maps a value to one of its labels.
   */
  static final class ChoiceLabel extends FormattedSpec
  {
    private final float step;
    private final String[] labels;
  
    ChoiceLabel(ValueSpec def, String[] labels)
    {
      super(def);
      this.labels = labels;
      // For five labels the step is 0.25, so labels sit at 0, 0.25, 0.5, 0.75 and 1.
      step = 1f / (labels.length - 1);
    }
  
    // Labels sit on evenly spaced values; the first one only covers half a step
    @Override
    public final String formatValue(float normalized)
    {
      // With five labels the bounds grow 0.125, 0.375, 0.625, 0.875, 1.125, so 0.5 stops at the
      // third bound and returns the middle label.
      float[] bin = { 0.0f };
      for(int i = 0; i < labels.length; i++)
      {
        if(i == 0)
          bin[0] += step * 0.5f;
        else
          bin[0] += step;
        if(normalized < bin[0])
          return labels[i];
      }
      // Reached only when the value is at or above the last bound.
      return labels[labels.length - 1];
    }
  }
}

/*
 * Registers parameter definitions for a QuMixer under short keys. The choice lists cover modes,
 * filter types and the signal tap point; the numeric definitions are Range and DecibelRange
 * entries for Q, recovery, response and gain. Each Choice pairs a label with two integers, which
 * need not be equal. Several entries share a display label, so the key, not the label, identifies
 * a definition.
 */
package blob.quparams;

import blob.catalog.OptionCatalog;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.paramdefs.ParamDefinitions;
import blob.paramtypes.DecibelRange;
import blob.qumixer.QuMixer;
import blob.range.Range;

public final class PresetParams extends ParamDefinitions {

  public PresetParams(QuMixer mixer) {
    super(mixer);
    // FBA has first value 20, while its second value 4 continues the 0 to 3 sequence of the other
    // modes, so the two integers of a Choice can differ.
    this.definitions.put("gMod", new ChoiceParam("Mode", new Choice[]{new Choice("Const-Q", 0, 0),
        new Choice("Prop-Q", 1, 1),
        new Choice("Digi-GEQ", 2, 2),
        new Choice("Hybrid-GEQ", 3, 3),
        new Choice("FBA", 20, 4)}));
    // The second values here start at 2, unlike the other choice lists, whose second values start
    // at 0.
    this.definitions.put("fbaM", new ChoiceParam("Mode", new Choice[]{new Choice("Fixed", 0, 2),
        new Choice("Live", 1, 3)}));
    // These choices come from OptionCatalog; pLc also uses the label "Mode", shared with gMod and
    // fbaM.
    this.definitions.put("pLc", new ChoiceParam("Mode", new Choice[]{OptionCatalog.option(24, 0),
        OptionCatalog.option(25, 1),
        OptionCatalog.option(26, 2)}));
    // pB1Type and pB4Type both begin with catalog option 0 at 0 and then take different catalog
    // entries.
    this.definitions.put("pB1Type", new ChoiceParam("Type", new Choice[]{OptionCatalog.option(0, 0),
        OptionCatalog.option(4, 2),
        OptionCatalog.option(3, 8)}));
    this.definitions.put("pB4Type", new ChoiceParam("Type", new Choice[]{OptionCatalog.option(0, 0),
        OptionCatalog.option(5, 3),
        OptionCatalog.option(2, 7)}));
    // scFt reuses catalog options 3 and 2 with the same second values, 8 and 7, that pB1Type and
    // pB4Type give them.
    this.definitions.put("scFt", new ChoiceParam("Type", new Choice[]{OptionCatalog.option(16, 0),
        OptionCatalog.option(3, 8),
        OptionCatalog.option(15, 6),
        OptionCatalog.option(2, 7)}));
    Range fbaQ = new Range(4.3F, 20.0F, 20521, 60359, 0.1F, "", 1, "Q", 4.3F);
    this.definitions.put("fbaQ", fbaQ);
    Range fbaRecovery = new Range(0.0F, 100.0F, 46342, 35747, 1.0F, "", 1, "Recovery", 0.0F);
    this.definitions.put("fbaRecovery", fbaRecovery);
    Range fbaResp = new Range(100.0F, 0.0F, 120, 3, 1.0F, "", 1, "Response", 100.0F);
    this.definitions.put("fbaResp", fbaResp);
    // fbaGain and fbaAg share the label "Gain", as fbaQ and fbaAq share "Q".
    this.definitions.put("fbaGain", new DecibelRange("Gain", -18.0F, 0.0F, 0.1F, 1));
    this.definitions.put("fbaAg", new DecibelRange("Gain", -6.0F, 15.0F, 0.5F, 1, 0.4F));
    Range fbaAq = new Range(0.5F, 1.5F, 32331, 33205, 0.1F, "", 1, "Q", 0.5F);
    this.definitions.put("fbaAq", fbaAq);
    // Signal tap choices use the same integer for both values, 0 to 3, in list order.
    this.definitions.put("bt", new ChoiceParam("Signal Tap", new Choice[]{new Choice("Post Preamp", 0, 0),
        new Choice("Post PEQ", 1, 1),
        new Choice("Post Compressor", 2, 2),
        new Choice("Post Delay/AMM", 3, 3)}));
  }
}

package blob.quparams;

import blob.catalog.OptionCatalog;
import blob.numparams.GainParam;
import blob.numparams.ScaledParam;
import blob.options.Option;
import blob.options.OptionParam;
import blob.paramdefs.ParamDefinitions;
import blob.qumixer.QuMixer;

public final class PresetParams extends ParamDefinitions {

  public PresetParams(QuMixer ctx) {
    super(ctx);
    this.definitions.put("gMod", new OptionParam("Mode", new Option[]{new Option("Const-Q", 0, 0),
        new Option("Prop-Q", 1, 1),
        new Option("Digi-GEQ", 2, 2),
        new Option("Hybrid-GEQ", 3, 3),
        new Option("FBA", 20, 4)}));
    this.definitions.put("fbaM", new OptionParam("Mode", new Option[]{new Option("Fixed", 0, 2),
        new Option("Live", 1, 3)}));
    this.definitions.put("pLc", new OptionParam("Mode", new Option[]{OptionCatalog.option(24, 0),
        OptionCatalog.option(25, 1),
        OptionCatalog.option(26, 2)}));
    this.definitions.put("pB1Type", new OptionParam("Type", new Option[]{OptionCatalog.option(0, 0),
        OptionCatalog.option(4, 2),
        OptionCatalog.option(3, 8)}));
    this.definitions.put("pB4Type", new OptionParam("Type", new Option[]{OptionCatalog.option(0, 0),
        OptionCatalog.option(5, 3),
        OptionCatalog.option(2, 7)}));
    this.definitions.put("scFt", new OptionParam("Type", new Option[]{OptionCatalog.option(16, 0),
        OptionCatalog.option(3, 8),
        OptionCatalog.option(15, 6),
        OptionCatalog.option(2, 7)}));
    ScaledParam fbaQ = new ScaledParam(4.3F, 20.0F, 20521, 60359, 0.1F, "", 1);
    fbaQ.label = "Q";
    this.definitions.put("fbaQ", fbaQ);
    ScaledParam fbaRecovery = new ScaledParam(0.0F, 100.0F, 46342, 35747, 1.0F, "", 1);
    fbaRecovery.label = "Recovery";
    this.definitions.put("fbaRecovery", fbaRecovery);
    ScaledParam fbaResp = new ScaledParam(100.0F, 0.0F, 120, 3, 1.0F, "", 1);
    fbaResp.label = "Response";
    this.definitions.put("fbaResp", fbaResp);
    this.definitions.put("fbaGain", new GainParam("Gain", -18.0F, 0.0F, 0.1F, 1));
    this.definitions.put("fbaAg", new GainParam("Gain", -6.0F, 15.0F, 0.5F, 1, 0.4F));
    ScaledParam fbaAq = new ScaledParam(0.5F, 1.5F, 32331, 33205, 0.1F, "", 1);
    fbaAq.label = "Q";
    this.definitions.put("fbaAq", fbaAq);
    this.definitions.put("bt", new OptionParam("Signal Tap", new Option[]{new Option("Post Preamp", 0, 0),
        new Option("Post PEQ", 1, 1),
        new Option("Post Compressor", 2, 2),
        new Option("Post Delay/AMM", 3, 3)}));
  }
}

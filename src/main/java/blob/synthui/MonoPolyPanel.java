package blob.synthui;

import blob.ui.UiContext;
import blob.mixer.ChannelSet;
import blob.decor.Backdrop;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.Layered;
import blob.layout.RowLayout;
import blob.bindings.NegatedValue;
import blob.option.OptionBox;
import blob.panel.EffectPanel;
import blob.observable.ObservableValue;
import blob.session.Session;
import blob.slider.Slider;
import blob.state.ParameterSet;
import blob.toggle.CheckBox;
import blob.ui.Dimensions;
import blob.view.View;

public final class MonoPolyPanel extends EffectPanel
{

	public MonoPolyPanel (final UiContext dc)
	{
		super (dc);


		addChild (outerSection);
		monoOption.addChild (monoToggle);
		monoOption.addChild (glide);

		polyOption.addChild (polyToggle);
		polyOption.addChild (width);

		addChild (monoOption);
		addChild (polyOption);

		addChild (reverb);
		addChild (formantCorrection);
		addChild (chorus);
		addChild (noteTracking);
		addChild (pitchVar);
		addChild (useVelocity);


		noteTracking.setSize (90 * Dimensions.dp, 40 * Dimensions.dp);
		reverb.layoutGroup ().join (noteTracking.layoutGroup ());
		chorus.layoutGroup ().join (noteTracking.layoutGroup ());
		pitchVar.layoutGroup ().join (noteTracking.layoutGroup ());

	}


	public final Backdrop outerSection = new Backdrop (context);

	public final OptionBox monoOption = new OptionBox (context, "Monophonic");
	public final CheckBox monoToggle = new CheckBox.Radio (context);
	final Slider glide = new Slider (context);

	public final OptionBox polyOption = new OptionBox (context, "Polyphonic");
	public final CheckBox polyToggle = new CheckBox.Radio (context);
	final Slider width = new Slider (context);

	final Slider formantCorrection = new Slider (context);



	public final Knob reverb = new Knob (context);
	public final Knob chorus = new Knob (context);
	public final Knob pitchVar = new Knob (context);
	public final Knob noteTracking = new Knob (context);

	public final CheckBox useVelocity = new CheckBox (context, "");


	@Override
	public void load (final ParameterSet <?> p, final Session dc, final int r,
			final ChannelSet <?> mp)
	{
		final ObservableValue np = p.parameter ("mono");
		monoToggle.bindState (np);
		// polyphonic is selected whenever monophonic is not
		polyToggle.bindState (new NegatedValue (np));

		glide.bind (p, "glide");
		width.bind (p, "width");
		formantCorrection.bind (p, "fmtCorr");


		reverb.bind (p.parameter ("rev"));
		chorus.bind (p.parameter ("chorus"));
		pitchVar.bind (p.parameter ("pitchVar"));
		noteTracking.bind (p.parameter ("noteTrack"));

		useVelocity.bind (p, "useVel");
	}


	@Override
	public View createView ()
	{
		final RowLayout ml = new RowLayout (0, 10 * Dimensions.dp);

		final ColumnLayout lch = new ColumnLayout (0, 10 * Dimensions.dp);

		lch.add (monoOption);
		lch.add (polyOption);

		ml.add (lch.build ());

		ml.add (formantCorrection);


		final ColumnLayout ro = new ColumnLayout (0, 30 * Dimensions.dp);
		ro.add (reverb);
		ro.add (chorus);
		ro.add (pitchVar);
		ro.add (noteTracking);
		ro.add (useVelocity);
		ro.build ();

		ml.add (ro);


		return new Layered (null, outerSection, ml.build ()).build ();
	}

}

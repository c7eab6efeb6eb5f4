/*
 * Builds a panel that switches between monophonic and polyphonic modes, plus formant, mix and
 * velocity controls, and binds them to a parameter set. Each mode lives in an option box holding
 * its radio toggle and its own slider: glide for mono and width for poly. Both toggles are driven
 * by the one mono parameter. createView stacks the two option boxes, puts the formant slider
 * beside them and places a mix column on the right, all over a backdrop.
 */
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

	public MonoPolyPanel (final UiContext context)
	{
		super (context);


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


		// As in the other panels, noteTracking is given the 90 by 40 dp size, and reverb, chorus
		// and pitchVar join its layout group.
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
	public void load (final ParameterSet <?> params, final Session session, final int slot,
			final ChannelSet <?> channels)
	{
		// One parameter drives both radio toggles, so the two modes cannot be set independently.
		final ObservableValue mono = params.parameter ("mono");
		monoToggle.bind (mono);
		// polyphonic is selected whenever monophonic is not
		polyToggle.bind (new NegatedValue (mono));

		// These sliders are bound by parameter name through the set instead of by a looked-up
		// parameter value.
		glide.bind (params, "glide");
		width.bind (params, "width");
		formantCorrection.bind (params, "fmtCorr");


		reverb.bind (params.parameter ("rev"));
		chorus.bind (params.parameter ("chorus"));
		pitchVar.bind (params.parameter ("pitchVar"));
		noteTracking.bind (params.parameter ("noteTrack"));

		// The velocity checkbox has an empty label and is placed last in the mix column.
		useVelocity.bind (params, "useVel");
	}


	@Override
	public View createView ()
	{
		final RowLayout row = new RowLayout (0, 10 * Dimensions.dp);

		final ColumnLayout modeColumn = new ColumnLayout (0, 10 * Dimensions.dp);

		modeColumn.add (monoOption);
		modeColumn.add (polyOption);

		// Mono sits above poly, and the built column is the row's first cell.
		row.add (modeColumn.build ());

		row.add (formantCorrection);


		final ColumnLayout mixStack = new ColumnLayout (0, 30 * Dimensions.dp);
		mixStack.add (reverb);
		mixStack.add (chorus);
		mixStack.add (pitchVar);
		mixStack.add (noteTracking);
		mixStack.add (useVelocity);
		mixStack.build ();

		row.add (mixStack);


		return new Layered (null, outerSection, row.build ()).build ();
	}

}

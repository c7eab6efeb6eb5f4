/*
 * Builds a two-voice panel with key controls, voice sections and a mix column, and defines
 * VoiceSection, the per-voice control group that FourVoicePanel also uses. The constructor adds
 * every control as a child and links the mix knobs into autoExp's layout group. load binds the
 * controls to named parameters and gives each voice section its own node. createView places a key
 * column, the two voice sections and the mix knobs in a row over the main backdrop.
 */
package blob.synthui;

import blob.ui.UiContext;
import blob.mixer.ChannelSet;
import blob.decor.Backdrop;
import blob.group.ControlGroup;
import blob.knob.CenterKnob;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.Layered;
import blob.layout.RowLayout;
import blob.bindings.NegatedValue;
import blob.panel.EffectPanel;
import blob.picker.Picker;
import blob.session.Session;
import blob.slider.Slider;
import blob.state.ParameterSet;
import blob.text.Caption;
import blob.toggle.CheckBox;
import blob.tree.Node;
import blob.tree.NodeList;
import blob.ui.Dimensions;
import blob.view.View;

public final class SynthPanel extends EffectPanel
{


	public SynthPanel (final UiContext context)
	{
		super (context);


		addChild (mainSection);
		addChild (keySection);
		addChild (manualKey);
		addChild (globalKey);
		addChild (keyCaption);
		addChild (keySelector);
		addChild (scaleCaption);
		addChild (scaleSelector);
		addChild (voice1);
		addChild (voice2);
		addChild (reverb);
		addChild (chorus);
		addChild (autoExp);
		addChild (pitchVar);
		addChild (timeVar);

		autoExp.setSize (90 * Dimensions.dp, 40 * Dimensions.dp);
		reverb.layoutGroup ().join (autoExp.layoutGroup ());
		chorus.layoutGroup ().join (autoExp.layoutGroup ());
		pitchVar.layoutGroup ().join (autoExp.layoutGroup ());
		timeVar.layoutGroup ().join (autoExp.layoutGroup ());
	}


	public final Backdrop mainSection = new Backdrop (context);
	public final Backdrop keySection = new Backdrop (context);
	/**
	 * Shown checked when the autoKey parameter is false, through the negated binding set up in
	 * load.
	 */
	public final CheckBox manualKey = new CheckBox (context, "Manual Key");
	public final CheckBox globalKey = new CheckBox (context, "Global Key");
	public final Caption keyCaption = new Caption (context, "Key");
	public final Picker keySelector = new Picker (context);
	public final Caption scaleCaption = new Caption (context, "Scale");
	public final Picker scaleSelector = new Picker (context);

	public final VoiceSection voice1 = new VoiceSection (context, 1);
	public final VoiceSection voice2 = new VoiceSection (context, 2);
	public final Knob reverb = new Knob (context);
	public final Knob chorus = new Knob (context);
	public final Knob autoExp = new Knob (context);
	public final Knob pitchVar = new Knob (context);
	public final Knob timeVar = new Knob (context);


	/**
	 * Control group for one voice: an on toggle, an interval picker, formant and level sliders and
	 * a pan knob over a header backdrop. It is filled from a single voice node by loadVoice and
	 * laid out by createContent.
	 */
	public static final class VoiceSection extends ControlGroup
	{
		public VoiceSection (final UiContext context, final int id)
		{
			super (context);


			// Assigned in the constructor rather than at its declaration because the label depends
			// on the id, for example id 1 gives "Voice 1".
			voiceToggle = new CheckBox (context, "Voice " + id);

			addChild (header);
			addChild (voiceToggle);
			addChild (interval);
			addChild (formant);
			addChild (level);
			addChild (pan);
		}


		/**
		 * The node must hold on, int, form, lvl and pan. The toggle and picker use bind, while the
		 * sliders and knob use attach.
		 */
		public void loadVoice (final Node voice)
		{
			voiceToggle.bind (voice.parameter ("on"));
			interval.bind (voice.parameter ("int"));
			formant.attach (voice.parameter ("form"));
			level.attach (voice.parameter ("lvl"));
			pan.attach (voice.parameter ("pan"));
		}


		@Override
		public View createContent ()
		{
			final Layered layers = new Layered ();

			// The header backdrop is the background layer, behind the column of controls.
			layers.background = header;


			final ColumnLayout column = new ColumnLayout (0, 10 * Dimensions.dp);


			column.add (voiceToggle);
			column.add (interval);
			column.add (formant);
			column.add (level);


			// Pan is sized to one row height before it joins the column, unlike the other
			// controls.
			pan.setSize (Dimensions.rowHeight);
			column.add (pan);

			column.build ();
			layers.add (column);

			layers.build ();
			return layers;
		}


		public final CheckBox voiceToggle;
		public final Picker interval = new Picker (context);
		public final Slider formant = new Slider (context);
		public final Slider level = new Slider (context);
		public final CenterKnob pan = new CenterKnob (context);
		public final Backdrop header = new Backdrop (context);
	}




	@Override
	public void load (final ParameterSet <?> params, final Session session, final int slot,
			final ChannelSet <?> channels)
	{
		// manual key is on whenever auto key is off
		manualKey.bind (new NegatedValue (params.parameter ("autoKey")));

		globalKey.bind (params.parameter ("gk"));
		keySelector.bind (params.parameter ("key"));
		scaleSelector.bind (params.parameter ("scale"));
		// Only the first two children of the voices list are read, so it needs at least two Node
		// children.
		final NodeList voices = params.parameterList ("voices");
		voice1.loadVoice ( (Node) voices.children ().get (0));
		voice2.loadVoice ( (Node) voices.children ().get (1));

		reverb.bind (params.parameter ("rev"));
		chorus.bind (params.parameter ("chorus"));
		autoExp.bind (params.parameter ("autoExp"));
		pitchVar.bind (params.parameter ("pitchVar"));
		timeVar.bind (params.parameter ("timeVar"));
	}


	@Override
	public View createView ()
	{
		// The row and key column use a 10 dp gap, while the mix column below uses 30 dp.
		final RowLayout row = new RowLayout (0, 10 * Dimensions.dp);

		final ColumnLayout leftStack = new ColumnLayout (0, 10 * Dimensions.dp);

		leftStack.add (manualKey);
		leftStack.add (globalKey);
		leftStack.add (keyCaption);
		leftStack.add (keySelector);
		leftStack.add (scaleCaption);
		leftStack.add (scaleSelector);
		leftStack.build ();


		// The key backdrop is layered behind the built key column, making it the first cell of the
		// row.
		row.add (new Layered (null, keySection,
				leftStack.build ()).build ());
		row.add (voice1);
		row.add (voice2);


		final ColumnLayout mixStack = new ColumnLayout (0, 30 * Dimensions.dp);
		mixStack.add (reverb);
		mixStack.add (chorus);
		mixStack.add (autoExp);
		mixStack.add (pitchVar);
		mixStack.add (timeVar);
		mixStack.build ();
		row.add (mixStack);


		return new Layered (null, mainSection, row.build ()).build ();
	}

}

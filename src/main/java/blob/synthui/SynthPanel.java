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


	public SynthPanel (final UiContext dc)
	{
		super (dc);


		addChild (mainSection);
		addChild (keySection);
		addChild (manualKey);
		addChild (globalKey);
		addChild (keyChooser);
		addChild (keySelector);
		addChild (scaleChooser);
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
	public final CheckBox manualKey = new CheckBox (context, "Manual Key");
	public final CheckBox globalKey = new CheckBox (context, "Global Key");
	public final Caption keyChooser = new Caption (context, "Key");
	public final Picker keySelector = new Picker (context);
	public final Caption scaleChooser = new Caption (context, "Scale");
	public final Picker scaleSelector = new Picker (context);

	public final VoiceSection voice1 = new VoiceSection (context, 1);
	public final VoiceSection voice2 = new VoiceSection (context, 2);
	public final Knob reverb = new Knob (context);
	public final Knob chorus = new Knob (context);
	public final Knob autoExp = new Knob (context);
	public final Knob pitchVar = new Knob (context);
	public final Knob timeVar = new Knob (context);


	public static final class VoiceSection extends ControlGroup
	{
		public VoiceSection (final UiContext dc, final int id)
		{
			super (dc);


			voiceToggle = new CheckBox (dc, "Voice " + id);

			addChild (header);
			addChild (voiceToggle);
			addChild (intensity);
			addChild (waveform);
			addChild (level);
			addChild (pan);
		}


		public void loadVoice (final Node voice)
		{
			voiceToggle.bindState (voice.parameter ("on"));
			intensity.bind (voice.parameter ("int"));
			waveform.attach (voice.parameter ("form"));
			level.attach (voice.parameter ("lvl"));
			pan.attach (voice.parameter ("pan"));
		}


		@Override
		public View createContent ()
		{
			final Layered gr = new Layered ();

			gr.background = header;


			final ColumnLayout lch = new ColumnLayout (0, 10 * Dimensions.dp);


			lch.add (voiceToggle);
			lch.add (intensity);
			lch.add (waveform);
			lch.add (level);


			pan.setSize (Dimensions.rowHeight);
			lch.add (pan);

			lch.build ();
			gr.add (lch);

			gr.build ();
			return gr;
		}


		public final CheckBox voiceToggle;
		public final Picker intensity = new Picker (context);
		public final Slider waveform = new Slider (context);
		public final Slider level = new Slider (context);
		public final CenterKnob pan = new CenterKnob (context);
		public final Backdrop header = new Backdrop (context);
	}




	@Override
	public void load (final ParameterSet <?> p, final Session dc, final int r,
			final ChannelSet <?> mp)
	{
		// manual key is on whenever auto key is off
		manualKey.bindState (new NegatedValue (p.parameter ("autoKey")));

		globalKey.bindState (p.parameter ("gk"));
		keySelector.bind (p.parameter ("key"));
		scaleSelector.bind (p.parameter ("scale"));
		final NodeList vp = p.parameterList ("voices");
		voice1.loadVoice ( (Node) vp.children ().get (0));
		voice2.loadVoice ( (Node) vp.children ().get (1));

		reverb.bind (p.parameter ("rev"));
		chorus.bind (p.parameter ("chorus"));
		autoExp.bind (p.parameter ("autoExp"));
		pitchVar.bind (p.parameter ("pitchVar"));
		timeVar.bind (p.parameter ("timeVar"));
	}


	@Override
	public View createView ()
	{
		final RowLayout ml = new RowLayout (0, 10 * Dimensions.dp);

		final ColumnLayout leftStack = new ColumnLayout (0, 10 * Dimensions.dp);

		leftStack.add (manualKey);
		leftStack.add (globalKey);
		leftStack.add (keyChooser);
		leftStack.add (keySelector);
		leftStack.add (scaleChooser);
		leftStack.add (scaleSelector);
		leftStack.build ();


		ml.add (new Layered (null, keySection,
				leftStack.build ()).build ());
		ml.add (voice1);
		ml.add (voice2);


		final ColumnLayout mixStack = new ColumnLayout (0, 30 * Dimensions.dp);
		mixStack.add (reverb);
		mixStack.add (chorus);
		mixStack.add (autoExp);
		mixStack.add (pitchVar);
		mixStack.add (timeVar);
		mixStack.build ();
		ml.add (mixStack);


		return new Layered (null, mainSection, ml.build ()).build ();
	}

}

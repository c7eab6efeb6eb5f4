package blob.synthui;

import blob.ui.UiContext;
import blob.mixer.ChannelSet;
import blob.decor.Backdrop;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.Layered;
import blob.layout.RowLayout;
import blob.panel.EffectPanel;
import blob.picker.Picker;
import blob.session.Session;
import blob.state.ParameterSet;
import blob.text.Caption;
import blob.toggle.CheckBox;
import blob.tree.Node;
import blob.tree.NodeList;
import blob.ui.Dimensions;
import blob.view.View;

public final class FourVoicePanel extends EffectPanel
{

	public FourVoicePanel (final UiContext dc)
	{
		super (dc);


		addChild (outerSection);
		addChild (keySection);
		addChild (globalKey);
		addChild (keyChooser);
		addChild (keySelector);
		addChild (scaleChooser);
		addChild (scaleSelector);
		addChild (voice1);
		addChild (voice2);
		addChild (voice3);
		addChild (voice4);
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


	public final Backdrop outerSection = new Backdrop (context);
	public final Backdrop keySection = new Backdrop (context);
	public final CheckBox globalKey = new CheckBox (context, "Global Key");
	public final Caption keyChooser = new Caption (context, "Key");
	public final Picker keySelector = new Picker (context);
	public final Caption scaleChooser = new Caption (context, "Scale");
	public final Picker scaleSelector = new Picker (context);

	public final SynthPanel.VoiceSection voice1 = new SynthPanel.VoiceSection (context, 1);
	public final SynthPanel.VoiceSection voice2 = new SynthPanel.VoiceSection (context, 2);
	public final SynthPanel.VoiceSection voice3 = new SynthPanel.VoiceSection (context, 3);
	public final SynthPanel.VoiceSection voice4 = new SynthPanel.VoiceSection (context, 4);
	public final Knob reverb = new Knob (context);
	public final Knob chorus = new Knob (context);
	public final Knob autoExp = new Knob (context);
	public final Knob pitchVar = new Knob (context);
	public final Knob timeVar = new Knob (context);


	@Override
	public void load (final ParameterSet <?> p, final Session dc, final int r,
			final ChannelSet <?> mp)
	{
		globalKey.bindState (p.parameter ("gk"));
		keySelector.bind (p.parameter ("key"));
		scaleSelector.bind (p.parameter ("scale"));
		final NodeList vp = p.parameterList ("voices");
		voice1.loadVoice ( (Node) vp.children ().get (0));
		voice2.loadVoice ( (Node) vp.children ().get (1));
		voice3.loadVoice ( (Node) vp.children ().get (2));
		voice4.loadVoice ( (Node) vp.children ().get (3));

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
		ml.add (voice3);
		ml.add (voice4);


		final ColumnLayout mixStack = new ColumnLayout (0, 30 * Dimensions.dp);
		mixStack.add (reverb);
		mixStack.add (chorus);
		mixStack.add (autoExp);
		mixStack.add (pitchVar);
		mixStack.add (timeVar);
		mixStack.build ();
		ml.add (mixStack);


		return new Layered (null, outerSection, ml.build ()).build ();
	}

}

/*
 * Builds a control panel for four voices plus key, scale and mix controls, and binds them to a
 * parameter set. The constructor registers every control as a child and ties the mix knobs into
 * one layout group. load binds the controls to named parameters and hands each voice its own node
 * from the voices list. createView arranges the same controls into a key column, the four voice
 * sections and a mix column. The voice sections are the shared type defined in SynthPanel.
 */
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

	public FourVoicePanel (final UiContext context)
	{
		super (context);


		addChild (outerSection);
		addChild (keySection);
		addChild (globalKey);
		addChild (keyCaption);
		addChild (keySelector);
		addChild (scaleCaption);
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

		// Only autoExp gets an explicit 90 by 40 dp size. The other four mix knobs join its layout
		// group rather than being sized one by one.
		autoExp.setSize (90 * Dimensions.dp, 40 * Dimensions.dp);
		reverb.layoutGroup ().join (autoExp.layoutGroup ());
		chorus.layoutGroup ().join (autoExp.layoutGroup ());
		pitchVar.layoutGroup ().join (autoExp.layoutGroup ());
		timeVar.layoutGroup ().join (autoExp.layoutGroup ());
	}


	public final Backdrop outerSection = new Backdrop (context);
	public final Backdrop keySection = new Backdrop (context);
	public final CheckBox globalKey = new CheckBox (context, "Global Key");
	public final Caption keyCaption = new Caption (context, "Key");
	public final Picker keySelector = new Picker (context);
	public final Caption scaleCaption = new Caption (context, "Scale");
	public final Picker scaleSelector = new Picker (context);

	/**
	 * Each id only sets the section's caption, for example 3 gives "Voice 3".
	 */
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
	public void load (final ParameterSet <?> params, final Session session, final int slot,
			final ChannelSet <?> channels)
	{
		globalKey.bind (params.parameter ("gk"));
		keySelector.bind (params.parameter ("key"));
		scaleSelector.bind (params.parameter ("scale"));
		// Voices are taken by position. The list needs at least four children, each a Node, with
		// child 0 feeding voice1 through child 3 feeding voice4.
		final NodeList voices = params.parameterList ("voices");
		voice1.loadVoice ( (Node) voices.children ().get (0));
		voice2.loadVoice ( (Node) voices.children ().get (1));
		voice3.loadVoice ( (Node) voices.children ().get (2));
		voice4.loadVoice ( (Node) voices.children ().get (3));

		reverb.bind (params.parameter ("rev"));
		chorus.bind (params.parameter ("chorus"));
		autoExp.bind (params.parameter ("autoExp"));
		pitchVar.bind (params.parameter ("pitchVar"));
		timeVar.bind (params.parameter ("timeVar"));
	}


	@Override
	public View createView ()
	{
		final RowLayout row = new RowLayout (0, 10 * Dimensions.dp);

		final ColumnLayout leftStack = new ColumnLayout (0, 10 * Dimensions.dp);

		leftStack.add (globalKey);
		leftStack.add (keyCaption);
		leftStack.add (keySelector);
		leftStack.add (scaleCaption);
		leftStack.add (scaleSelector);
		leftStack.build ();


		// The key section backdrop is layered behind the finished left column, and that layered
		// view forms the first cell of the row.
		row.add (new Layered (null, keySection,
				leftStack.build ()).build ());
		row.add (voice1);
		row.add (voice2);
		row.add (voice3);
		row.add (voice4);


		// Mix knobs sit 30 dp apart, three times the 10 dp gap used in the row and the key column.
		final ColumnLayout mixStack = new ColumnLayout (0, 30 * Dimensions.dp);
		mixStack.add (reverb);
		mixStack.add (chorus);
		mixStack.add (autoExp);
		mixStack.add (pitchVar);
		mixStack.add (timeVar);
		mixStack.build ();
		row.add (mixStack);


		// The outer backdrop is layered behind the whole row.
		return new Layered (null, outerSection, row.build ()).build ();
	}

}

/*
 * Shows a set of reverb-style controls bound to echo parameters, and opens a separate echo editor
 * dialog when the echoes control is clicked. load binds each control to a named parameter and
 * keeps the parameter set. onClick later hands that same set to a new EchoEditor, so load must run
 * before any click for the editor to have parameters.
 */
package blob.synthui;

import blob.ui.UiContext;
import blob.mixer.ChannelSet;
import blob.dialog.Dialog;
import blob.panel.EffectPanel;
import blob.reverb.ReverbControls;
import blob.session.Session;
import blob.state.ParameterSet;
import blob.ui.ClickListener;
import blob.ui.Dimensions;
import blob.view.View;

public final class EchoPanel extends EffectPanel implements ClickListener
{

	@Override
	public void load (final ParameterSet <?> parameters, final Session session, final int slot,
			final ChannelSet <?> channels)
	{
		// Kept for onClick, and it stays null until load has run.
		params = parameters;
		echoPanel.type.bind (parameters.parameter ("type"));
		echoPanel.decay.attach (parameters.parameter ("decay"));
		echoPanel.preDelay.attach (parameters.parameter ("pDly"));
		echoPanel.diffusion.attach (parameters.parameter ("diff"));
		echoPanel.size.attach (parameters.parameter ("size"));
		echoPanel.position.attach (parameters.parameter ("pos"));
		echoPanel.shape.attach (parameters.parameter ("shape"));
		echoPanel.width.attach (parameters.parameter ("w"));
		echoPanel.modSpeed.attach (parameters.parameter ("modSpeed"));
		echoPanel.modDepth.attach (parameters.parameter ("modDepth"));
		echoPanel.high.attach (parameters.parameter ("hi"));
		echoPanel.lowCut.attach (parameters.parameter ("lc"));
		echoPanel.echoes.bind (parameters.parameter ("echoesOn"));
	}


	private ParameterSet <?> params;


	@Override
	public View createView ()
	{
		return echoPanel;
	}


	@Override
	public void onClick (final int identifier)
	{
		// The identifier is ignored. Every click builds and shows a fresh dialog over the most
		// recently loaded parameters.
		new EchoEditor (context, params).show ();
	}


	/**
	 * Built after the superclass constructor returns and before the body of this constructor runs,
	 * which then configures it.
	 */
	private final ReverbControls echoPanel = new ReverbControls (context);


	public EchoPanel (final UiContext context)
	{
		super (context);


		echoPanel.echoes.setVariant (3);
		// clicking the echoes control opens the echo editor
		echoPanel.echoes.clickListener = this;


		addChild (echoPanel);
	}


	/**
	 * A fixed-size dialog that always asks for 5 columns by 8 rows, whatever size is offered, and
	 * lays its single editor view over the whole area it is given.
	 */
	static final class EchoEditor extends Dialog
	{

		public EchoEditor (final UiContext context, final ParameterSet <?> parameters)
		{
			super (context);


			setTitle ("Echoes");

			addChild (echoView);

			echoView.bind (parameters);
		}


		Echoes.EditorView echoView = new Echoes.EditorView (context);


		@Override
		public float measureHeight (final float height)
		{
			return 8 * Dimensions.rowHeight;
		}


		@Override
		public float measureWidth (final float width, final float height)
		{
			return 5 * Dimensions.columnWidth;
		}


		@Override
		public void layout (final float x, final float y, final float w, final float h)
		{
			echoView.setBounds (x, y, w, h);
		}
	}

}

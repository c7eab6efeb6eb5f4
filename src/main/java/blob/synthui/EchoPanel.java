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
	public void load (final ParameterSet <?> p, final Session dc, final int r,
			final ChannelSet <?> mp)
	{
		params = p;
		echoPanel.type.bind (p.parameter ("type"));
		echoPanel.decay.attach (p.parameter ("decay"));
		echoPanel.preDelay.attach (p.parameter ("pDly"));
		echoPanel.diffusion.attach (p.parameter ("diff"));
		echoPanel.size.attach (p.parameter ("size"));
		echoPanel.position.attach (p.parameter ("pos"));
		echoPanel.shape.attach (p.parameter ("shape"));
		echoPanel.width.attach (p.parameter ("w"));
		echoPanel.modSpeed.attach (p.parameter ("modSpeed"));
		echoPanel.modDepth.attach (p.parameter ("modDepth"));
		echoPanel.high.attach (p.parameter ("hi"));
		echoPanel.lowCut.attach (p.parameter ("lc"));
		echoPanel.echoes.bindState (p.parameter ("echoesOn"));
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
		new EchoEditor (context, params).show ();
	}


	private final ReverbControls echoPanel = new ReverbControls (context);


	public EchoPanel (final UiContext dc)
	{
		super (dc);


		echoPanel.echoes.setVariant (3);
		// clicking the echoes control opens the echo editor
		echoPanel.echoes.clickListener = this;


		addChild (echoPanel);
	}


	static final class EchoEditor extends Dialog
	{

		public EchoEditor (final UiContext dc, final ParameterSet <?> p)
		{
			super (dc);


			setTitle ("Echoes");

			addChild (echoView);

			echoView.bind (p);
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

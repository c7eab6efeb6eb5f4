/*
 * Level bar whose gain runs opposite to its gain control: each update sets gain to one minus the
 * control value, then runs the inherited update.
 */
package blob.dynamics2;

import blob.bars.LevelBar;
import blob.levels.LevelSource;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.ui.UiContext;

public final class CompressorEffect extends LevelBar
{
	public LevelSource gainControl;


	public CompressorEffect(UiContext context)
	{
		super(context);
		config.width = Dimens.BAR_WIDTH;
	}


	@Override
	public final void update(Canvas canvas, float parentAlpha)
	{
		setGain(1 - gainControl.getValue());
		super.update(canvas, parentAlpha);
	}
}

package blob.nullmod;

import blob.binding.Binding;
import blob.deps.Dependency;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.ranges.Range;

public abstract class NoOpStage implements ObservableValue<Object>
{
	@Override
	public final Binding getBinding()
	{
		return null;
	}

	@Override
	public final void setBinding(Object onSet)
	{
	}

	@Override
	public void set(Object newVal, Object oldVal)
	{
	}

	@Override
	public final void setStaged(Object switchVal, Object switchedStagedVal)
	{
	}

	@Override
	public final void setFrom(Object newVal, Object oldVal, ObservableValue<Object> tapSource)
	{
	}

	@Override
	public final void setInitial(Object newVal)
	{
	}

	@Override
	public final Object getValue()
	{
		return null;
	}

	@Override
	public final Range getRange()
	{
		return null;
	}

	@Override
	public final Dependency[] getDependencies()
	{
		return new Dependency[0];
	}

	@Override
	public final void addObserver(ValueObserver<Object> observer)
	{
	}

	@Override
	public final void removeObserver(ValueObserver<Object> observer)
	{
	}

	@Override
	public final void dispose()
	{
	}

	@Override
	public final void setDefault(Object value)
	{
	}

	@Override
	public final byte[] toBytes()
	{
		return new byte[0];
	}
}

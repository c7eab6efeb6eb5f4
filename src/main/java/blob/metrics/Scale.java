package blob.metrics;

public final class Scale extends blob.style.Dimens {
}

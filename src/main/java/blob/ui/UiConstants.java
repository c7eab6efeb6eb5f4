package blob.ui;

/** The interface sizes under the name that the strip panels use. */
public final class UiConstants extends blob.style.Dimens {
}

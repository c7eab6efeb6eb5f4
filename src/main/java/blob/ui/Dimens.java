package blob.ui;

public final class Dimens extends blob.style.Dimens {
}

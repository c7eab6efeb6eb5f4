package blob.ui;

/** The dimensions (style.Dimens). */
public class Metrics extends blob.style.Dimens {}

package blob.header;

import blob.bank.BankHeader;
import blob.ui.UiContext;

/** The header views of the mixer view. */
public final class HeaderViews {
    public static final class BankHeaderView extends BankHeader {
        public BankHeaderView(UiContext context) {
            super(context);
        }
    }
}

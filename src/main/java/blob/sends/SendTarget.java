package blob.sends;

import com.badlogic.gdx.graphics.Color;

/** Where sends can go: a bus, shown by its icon in its colour. */
public final class SendTarget {
    private final String icon;
    private final Color color;

    public SendTarget(String icon, Color color) {
        this.icon = icon;
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public SendTarget getStyle() {
        return this;
    }

    public Color getColor() {
        return color;
    }
}

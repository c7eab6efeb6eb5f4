package blob.config;

import blob.console.ChannelSet;

/** A configuration item that binds itself to an engine's console. */
public abstract class BaseConfigItem implements ConfigItem {
    public abstract void attach(ChannelSet engine);
}

package blob.console;

import blob.host.HostConfig;
import blob.mixer.ChannelSet;

/** The host of a console's default FX rack (12 FX). */
public class DefaultConsoleConfig extends HostConfig {
    public DefaultConsoleConfig(ChannelSet<?> console) {
        super(console);
    }
}

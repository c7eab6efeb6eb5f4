package blob.host;

/** The host environment of a wizard step. */
public final class EffectHost extends HostEnvironment {
    public EffectHost(HostEnvironment environment) {
        super(environment.context, environment.session, environment.app, environment.storage());
    }
}

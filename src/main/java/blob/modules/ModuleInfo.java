package blob.modules;

/** An entry of an FX catalogue: the type id and its name. */
public final class ModuleInfo {
    public final int id;
    public final String name;

    public ModuleInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

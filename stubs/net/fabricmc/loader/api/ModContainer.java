// Stand-in for Fabric Loader's mod container: the id and version read from a fabric.mod.json.
package net.fabricmc.loader.api;

public final class ModContainer {
    private final String id;
    private final String version;

    ModContainer(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns itself, not a ModMetadata.
     */
    public ModContainer getMetadata() {
        return this;
    }

    public ModContainer getVersion() {
        return this;
    }

    public String getFriendlyString() {
        return version;
    }
}

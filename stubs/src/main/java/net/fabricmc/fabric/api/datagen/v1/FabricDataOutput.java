// Stand-in for Fabric API's FabricDataOutput: the mod id and the folder generated files go to.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

public final class FabricDataOutput {
    private final String modId;
    private final Path outputFolder;

    public FabricDataOutput(String modId, Path outputFolder) {
        this.modId = modId;
        this.outputFolder = outputFolder;
    }

    public String getModId() {
        return modId;
    }

    /** Root of the generated pack; providers write below it (e.g. data/<namespace>/...). */
    public Path getOutputFolder() {
        return outputFolder;
    }
}

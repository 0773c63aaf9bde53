// Stand-in for Fabric API's FabricDataOutput: the folder generated files go to.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

public final class FabricDataOutput {
    private final Path outputFolder;

    public FabricDataOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    /** Root of the generated pack; providers write below it (e.g. data/<namespace>/...). */
    public Path getOutputFolder() {
        return outputFolder;
    }
}

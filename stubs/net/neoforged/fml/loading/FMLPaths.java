// Stand-in for NeoForge's FMLPaths: the config folder lies under the game folder run/ of the working directory.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of("run", "config").toAbsolutePath();
    }
}

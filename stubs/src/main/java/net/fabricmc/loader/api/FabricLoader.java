// Stand-in for Fabric Loader: the loader's public face; the config folder is config/ in the working directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return () -> Paths.get("config").toAbsolutePath();
	}

	Path getConfigDir();
}

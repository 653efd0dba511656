// Stand-in for the Bukkit API, not the real server.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
	String getName();

	boolean isEnabled();

	Logger getLogger();
}

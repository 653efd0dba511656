// Stand-in for the Bukkit API, not the real server.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
	/** A null listener is ignored. */
	public static void unregisterAll(Listener listener) {
		if (listener != null)
			Bukkit.getServer().getPluginManager().unregisterEvents(listener);
	}
}

// Stand-in for the Bukkit API, not the real server: the static access to the running server.
package org.bukkit;

import java.util.UUID;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return () -> id;
	}
}

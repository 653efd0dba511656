// Stand-in for the Bukkit API, not the real server: a player known by UUID.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	UUID getUniqueId();
}

// Stand-in for Vault's API, not the real Vault: the economy members the plugin calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);

	void withdrawPlayer(OfflinePlayer player, double amount);
}

// Stand-in for the Vault plugin, not the real Vault: holds balances in memory and registers itself
// as the Economy provider when enabled.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {
	private final Map<UUID, Double> balances = new HashMap<>();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, this);
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}

	@Override
	public void withdrawPlayer(OfflinePlayer player, double amount) {
		balances.put(player.getUniqueId(), getBalance(player) - amount);
	}

	public void setBalance(OfflinePlayer player, double amount) {
		balances.put(player.getUniqueId(), amount);
	}
}

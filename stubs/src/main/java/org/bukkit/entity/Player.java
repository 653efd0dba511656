// Stand-in for the Bukkit API, not the real server: an online player with the permissions it was
// given, its inventory, experience and the messages it received.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender implements OfflinePlayer {
	private final UUID id = UUID.randomUUID();
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private final List<String> messages = new ArrayList<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private int exp;

	public Player(String name) {
		this.name = name;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	/** Each line of the message is one chat line. */
	@Override
	public void sendMessage(String message) {
		for (String line : message.split("\n")) {
			messages.add(line);
			System.out.println("[" + name + "] " + line);
		}
	}

	public List<String> getMessages() {
		return messages;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void updateInventory() {
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public void giveExp(int amount) {
		exp += amount;
	}

	public int getTotalExperience() {
		return exp;
	}
}

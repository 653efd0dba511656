// Stand-in for the Bukkit API, not the real server: as it is, the console, which has every
// permission and prints what it is sent.
package org.bukkit.command;

public class CommandSender {
	public boolean hasPermission(String permission) {
		return true;
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}
}

// Stand-in for the Minecraft server, not the real one: loads the plugin jars given on the command
// line (and the stand-in Vault with --vault), puts one player, Steve, online and reads console lines
// from standard input until "stop". The README lists the lines it takes.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.Vault;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;

/**
 * main builds the server and Steve, then reads one console line at a time, splits it on whitespace
 * and picks a case by the first word. The break, place and explode cases build an event, pass it
 * through call, and change the world only when no handler cancelled it. Lines that match no case
 * go to server.dispatchCommand. A RuntimeException from any line, such as a missing word, a bad
 * number or an unknown material, is printed, and the loop goes on to the next line.
 */
public class ConsoleServer {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		PluginManager plugins = server.getPluginManager();
		World world = server.getWorld();
		// Vault is added before any jar is loaded, so it is enabled first and, because
		// disablePlugins runs in reverse, disabled last.
		Vault vault = Arrays.asList(args).contains("--vault") ? plugins.addPlugin(new Vault(), "Vault", Map.of()) : null;
		for (String arg : args)
			if (!arg.equals("--vault"))
				plugins.loadPlugin(new File(arg));
		// A plugin whose onEnable throws is logged and left disabled by setEnabled.
		plugins.getPlugins().forEach(plugins::enablePlugin);
		Player steve = new Player("Steve");
		PlayerInventory inventory = steve.getInventory();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			// A blank line splits to one empty word, which falls through to the default case.
			String[] words = line.trim().split("\\s+");
			try {
				switch (words[0]) {
				case "perm" -> steve.addPermission(words[1]);
				case "gamemode" -> steve.setGameMode(GameMode.valueOf(words[1].toUpperCase()));
				// Without --vault, vault is null, so this throws and the line is reported as
				// "Cannot do that".
				case "money" -> vault.setBalance(steve, Double.parseDouble(words[1]));
				case "give" -> {
					ItemStack item = new ItemStack(Material.valueOf(words[1].toUpperCase()), 1);
					if (words.length > 2)
						item.addEnchantment(Enchantment.valueOf(words[2].toUpperCase()), 1);
					// Each give puts one item in a new slot. When all 36 slots are full,
					// firstEmpty gives -1 and setItem throws.
					inventory.setItem(inventory.firstEmpty(), item);
				}
				case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[1]));
				case "setblock" -> {
					Block block = block(world, words);
					block.setType(Material.valueOf(words[4].toUpperCase()));
					if (words.length > 5) {
						// The optional sixth word needs the block's state to be a spawner. update
						// writes the snapshot back to the block.
						CreatureSpawner spawner = (CreatureSpawner) block.getState();
						spawner.setSpawnedType(EntityType.valueOf(words[5].toUpperCase()));
						spawner.update();
					}
				}
				case "break" -> {
					Block block = block(world, words);
					if (!call(plugins, new BlockBreakEvent(block, steve)))
						block.setType(Material.AIR);
				}
				case "place" -> {
					Block block = block(world, words);
					ItemStack hand = inventory.getItemInMainHand();
					// The old type is kept so a cancelled place can restore it. The block is
					// changed first so handlers see the placed type.
					Material replaced = block.getType();
					block.setType(hand.getType());
					if (call(plugins, new BlockPlaceEvent(block, hand, steve, true)))
						block.setType(replaced);
					else if (hand.getAmount() > 1)
						hand.setAmount(hand.getAmount() - 1);
					else
						inventory.setItem(inventory.getHeldItemSlot(), null);
				}
				case "explode" -> {
					Block block = block(world, words);
					List<Block> blocks = new ArrayList<>();
					Location center = block.getLocation();
					// The loop covers the 27 positions of the 3×3×3 cube around the centre, and
					// only blocks that are not air join the explosion.
					for (int x = -1; x <= 1; x++)
						for (int y = -1; y <= 1; y++)
							for (int z = -1; z <= 1; z++) {
								Block near = world.getBlockAt(new Location(world, center.x() + x, center.y() + y, center.z() + z));
								if (near.getType() != Material.AIR)
									blocks.add(near);
							}
					// Any fifth word makes it a block explosion instead of an entity explosion.
					if (!call(plugins, words.length > 4 ? new BlockExplodeEvent(blocks) : new EntityExplodeEvent(blocks)))
						blocks.forEach(near -> near.setType(Material.AIR));
				}
				case "look" -> {
					Block block = block(world, words);
					BlockState state = block.getState();
					System.out.println(block.getType() + (state instanceof CreatureSpawner ? " " + ((CreatureSpawner) state).getSpawnedType() : ""));
				}
				case "inv" -> {
					ItemStack[] slots = inventory.getContents();
					for (int i = 0; i < slots.length; i++)
						if (slots[i] != null)
							System.out.println("slot " + i + ": " + slots[i]);
					System.out.println("balance " + (vault == null ? "none" : vault.getBalance(steve)) + ", exp " + steve.getTotalExperience());
				}
				case "drops" -> world.getDrops().forEach(System.out::println);
				// A leading slash makes Steve the sender and is stripped, so "/sell all" runs
				// "sell all" as Steve.
				default -> server.dispatchCommand(words[0].startsWith("/") ? steve : server.getConsoleSender(), line.trim().replaceFirst("^/", ""));
				}
			} catch (RuntimeException e) {
				System.out.println("Cannot do that: " + e);
			}
		}
		plugins.disablePlugins();
	}

	/** The block at the coordinates that follow the line's first word. */
	private static Block block(World world, String[] words) {
		return world.getBlockAt(new Location(world, Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
	}

	/** Passes the event to the plugins; true when it ended cancelled. */
	private static boolean call(PluginManager plugins, Event event) {
		plugins.callEvent(event);
		// Cancellation is read after every handler has run, so a later handler can undo an earlier
		// cancel.
		return event.isCancelled();
	}
}

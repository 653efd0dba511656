/*
 * Runs the SpawnerUtils plugin end to end on an in-memory Bukkit server and checks what players,
 * the console, the world and the economy see. Each test calls start, which writes an optional
 * config.yml, builds a fresh Server over the temp folder, loads the plugin from target/classes and
 * enables every plugin. The test then acts through run, callEvent, spawner and place, and asserts
 * on Steve's chat lines, his inventory, the world's drops, Vault balances and the captured log.
 * start may run several times in one test: server, plugins and plugin are replaced, but folder,
 * the config file in it, and steve with his permissions and inventory carry over.
 */
package tk.dorbenix.spawnerutils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.milkbowl.vault.Vault;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the stand-in server in stubs/, which loads the plugin through its plugin.yml.
class SpawnerUtilsTest {
	/**
	 * JUnit gives each test a new empty directory, so the plugin's data folder and config.yml
	 * never leak from one test into another.
	 */
	@TempDir
	File folder;
	Server server;
	PluginManager plugins;
	SpawnerUtils plugin;
	/**
	 * Permissions added with addPermission last for the rest of the test, across restarts by
	 * start; hasPermission is an exact set lookup.
	 */
	final Player steve = new Player("Steve");
	final PlayerInventory inventory = steve.getInventory();
	/**
	 * Cleared on each start, so logged only sees lines from the latest server.
	 */
	final List<String> log = new ArrayList<>();

	/** config, when not null, is written to config.yml first; vault, when not null, is loaded as Vault. */
	void start(String config, JavaPlugin vault) throws Exception {
		// The file must exist before the plugin is enabled for its values to be read; with null,
		// whatever an earlier start left in folder stays.
		if (config != null) {
			Files.createDirectories(configFile().getParent());
			Files.writeString(configFile(), config);
		}
		server = new Server(folder);
		plugins = server.getPluginManager();
		// Registered under the name Vault before SpawnerUtils is loaded, so it is in the plugin
		// list when the enable loop runs.
		if (vault != null)
			plugins.addPlugin(vault, "Vault", Map.of());
		// Loads the compiled main classes, so the main sources must be built before the tests run.
		plugin = (SpawnerUtils) plugins.loadPlugin(new File("target/classes"));
		log.clear();
		// Attached after loading but before enabling, so the enable message and any warnings from
		// enabling are captured.
		plugin.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		// Enables every loaded plugin, Vault included when given; the economy hook and config
		// checks are expected to happen here.
		plugins.getPlugins().forEach(plugins::enablePlugin);
	}

	Path configFile() {
		return folder.toPath().resolve("SpawnerUtils/config.yml");
	}

	boolean logged(String text) {
		// Matches on the end of a line, so any prefix before the text does not matter.
		return log.stream().anyMatch(line -> line.endsWith(text));
	}

	void run(CommandSender sender, String line) {
		server.dispatchCommand(sender, line);
	}

	String said() {
		// Player.sendMessage stores each line separately, so this is the last line of the last
		// message; it throws if Steve has received nothing.
		return steve.getMessages().get(steve.getMessages().size() - 1);
	}

	Block at(int x) {
		// Every test block sits on the row y 64, z 0, and equal locations return the same Block
		// object, so at(0) twice gives one block.
		return server.getWorld().getBlockAt(new Location(server.getWorld(), x, 64, 0));
	}

	Block spawner(int x, EntityType type) {
		Block block = at(x);
		// setType resets the spawned type to PIG, so the type is set after it.
		block.setType(Material.SPAWNER);
		CreatureSpawner state = (CreatureSpawner) block.getState();
		state.setSpawnedType(type);
		// Without update the type change stays in the snapshot and the block keeps spawning pigs.
		state.update();
		return block;
	}

	static EntityType held(Object item) {
		// Takes Object because world drops are a List of Object; a ClassCastException here means
		// the item is not a spawner item.
		return ((CreatureSpawner) ((BlockStateMeta) ((ItemStack) item).getItemMeta()).getBlockState()).getSpawnedType();
	}

	BlockBreakEvent breakBlock(Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, steve);
		plugins.callEvent(event);
		return event;
	}

	/** As the server places: the block takes the held item's material before the event. */
	BlockPlaceEvent place(int x, boolean canBuild) {
		ItemStack hand = inventory.getItemInMainHand();
		at(x).setType(hand.getType());
		BlockPlaceEvent event = new BlockPlaceEvent(at(x), hand, steve, canBuild);
		plugins.callEvent(event);
		return event;
	}

	void fillInventory() {
		// Stops when firstEmpty returns a negative slot, leaving no room for a spawner item, which
		// cannot stack with stone.
		while (inventory.firstEmpty() >= 0)
			inventory.addItem(new ItemStack(Material.STONE, 64));
	}

	@Test
	void startsAndStops() throws Exception {
		start(null, null);
		assertTrue(plugin.isEnabled() && logged("Enabled"));
		Block block = spawner(0, EntityType.ZOMBIE);
		// The explosion contains only the zombie spawner, so exactly one drop is expected; after
		// disabling, the same call must add nothing and the count stays 1.
		plugins.callEvent(new EntityExplodeEvent(List.of(block)));
		assertEquals(1, server.getWorld().getDrops().size());
		run(steve, "spawnerutils");
		assertEquals(List.of("§6§eSpawnerutils", "§6/spawnerutils reload"), steve.getMessages());
		run(steve, "spawner");
		// The permission is checked before the argument count, since this bare command is answered
		// with the missing node.
		assertTrue(said().endsWith("(spawnerutils.give.spawner)"));

		plugins.disablePlugin(plugin);
		assertTrue(logged("Disabled"));
		plugins.callEvent(new EntityExplodeEvent(List.of(block)));
		assertEquals(1, server.getWorld().getDrops().size());
		run(steve, "spawner");
		// This reply comes from the command's own disabled check, not from the plugin.
		assertTrue(said().endsWith("SpawnerUtils is disabled"));
	}

	@Test
	void configFillsInDefaultsAndKeepsValues() throws Exception {
		start(null, null);
		FileConfiguration config = FileConfiguration.load(configFile().toFile());
		assertEquals("zombie villager", config.getString("spawner.zombie-villager.name"));
		assertEquals(1000, config.getInt("spawner.zombie.cost.break"));
		assertEquals("Magical Spawner", config.getString("item.lore.1"));
		assertEquals("Power Of Gods", config.getString("item.lore.2"));
		// Starting with no file is expected to write every default key.
		assertTrue(config.getBoolean("hook-economy") == false && config.contains("message.unsucessful-chance"));

		// Replacing every "break: 1000" sets all break costs to 5, so pig reads 5; the added
		// comment survives only if the plugin does not save, because a save through the YAML dump
		// drops comments.
		String edited = Files.readString(configFile()).replace("break: 1000", "break: 5") + "# edited\n";
		start(edited, null);
		assertEquals(5, plugin.getConfig().getInt("spawner.pig.cost.break"));
		assertEquals(edited, Files.readString(configFile()));

		// A lore section holding only a custom key is expected to get enabled filled in without
		// the numbered default lines.
		start("item:\n  lore:\n    custom: Mine\n", null);
		assertFalse(plugin.getConfig().contains("item.lore.1"));
		assertTrue(plugin.getConfig().getBoolean("item.lore.enabled"));
	}

	@Test
	void economyHook() throws Exception {
		start(null, new Vault());
		assertTrue(logged("Successfully Hooked Vault For Economy"));
		start("hook-economy: false\n", null);
		assertTrue(plugin.isEnabled() && logged("Don't Turn hook-economy to true unless you have vault"));
		start("hook-economy: true\n", null);
		// Without Vault, hook-economy true must disable the plugin without a log line ending
		// "while enabling SpawnerUtils".
		assertFalse(plugin.isEnabled() || logged("while enabling SpawnerUtils"));
		// A plugin named Vault that registers no Economy service still leaves the plugin disabled.
		start("hook-economy: true\n", new JavaPlugin() {
		});
		assertFalse(plugin.isEnabled());
	}

	@Test
	void spawnerCommandGivesSpawners() throws Exception {
		start(null, null);
		steve.addPermission("spawnerutils.give.spawner");
		run(steve, "spawner zombie 2");
		ItemStack item = inventory.getContents()[0];
		assertEquals(2, item.getAmount());
		assertEquals("Zombie Spawner", item.getItemMeta().getDisplayName());
		assertEquals(List.of("Magical Spawner", "Power Of Gods"), item.getItemMeta().getLore());
		assertEquals(EntityType.ZOMBIE, held(item));
	}

	@Test
	void spawnerCommandMistakes() throws Exception {
		start(null, null);
		run(server.getConsoleSender(), "spawner zombie");
		// The console is answered through the plugin's logger rather than a chat line.
		assertTrue(logged("This Command can only be used via a in game player"));
		run(steve, "spawner zombie");
		assertTrue(said().endsWith("Missing the required permission to run this command. (spawnerutils.give.spawner)"));
		// hasPermission only matches exact nodes, so passing here means the plugin checks the
		// wildcard node itself.
		steve.addPermission("spawnerutils.give.*");
		run(steve, "spawner");
		assertTrue(said().endsWith("Not Enough Arguments Received."));
		run(steve, "spawner dragon");
		assertTrue(said().endsWith("That Entity was not found!"));
		run(steve, "spawner zombie x");
		assertTrue(said().endsWith("That Amount is not a number!"));
		// An amount of 0 is expected to give a stack of 1.
		run(steve, "spawner zombie_villager 0");
		assertEquals(1, inventory.getContents()[0].getAmount());
		assertEquals(EntityType.ZOMBIE_VILLAGER, held(inventory.getContents()[0]));
		fillInventory();
		run(steve, "spawner zombie");
		assertTrue(said().endsWith("Your inventory is full!!!"));
	}

	@Test
	void spawnerutilsReloads() throws Exception {
		start(null, null);
		// Each level is checked on its own: reload first, then reload.config or reload.all.
		run(steve, "spawnerutils reload");
		assertTrue(said().endsWith("You don't have spawnerutils.reload permission node"));
		steve.addPermission("spawnerutils.reload");
		run(steve, "spawnerutils reload config");
		assertTrue(said().endsWith("You don't have spawnerutils.reload.config permission node"));
		run(steve, "spawnerutils reload all");
		assertTrue(said().endsWith("You don't have spawnerutils.reload.all permission node"));
		steve.addPermission("spawnerutils.reload.config");
		steve.addPermission("spawnerutils.reload.all");

		run(steve, "spawnerutils reload config");
		assertEquals("§6Reloaded Config - Nothing Changed", said());
		// Removing one default key makes the next reload report a change and write the key back.
		Files.writeString(configFile(), Files.readString(configFile()).replace("drop-item-on-blow-up: true\n", ""));
		run(steve, "spawnerutils reload config");
		assertEquals("§6Reloaded Config", said());
		assertTrue(Files.readString(configFile()).contains("drop-item-on-blow-up: true"));
		run(server.getConsoleSender(), "spawnerutils reload config");
		assertTrue(logged("Reloaded Config - Nothing Changed"));

		run(steve, "spawnerutils reload all");
		assertEquals("§6Reloaded all", said());
		plugins.callEvent(new BlockExplodeEvent(List.of(spawner(0, EntityType.PIG))));
		// One spawner gives one drop after "reload all"; two would mean the listeners were
		// registered twice.
		assertEquals(1, server.getWorld().getDrops().size());
		run(steve, "spawnerutils help");
		// An unknown subcommand yields the usage line, which PluginCommand sends when the executor
		// returns false.
		assertEquals("/spawnerutils [reload [all|config]]", said());

		Files.writeString(configFile(), Files.readString(configFile()).replace("hook-economy: false", "hook-economy: true"));
		run(server.getConsoleSender(), "spawnerutils reload all");
		// With hook-economy true and no Vault, reload all is expected to disable the plugin.
		assertTrue(!plugin.isEnabled() && logged("Failed To Reload all"));
	}

	@Test
	void breakingSpawners() throws Exception {
		Vault vault = new Vault();
		// Only zombie gets 5 experience and skeleton a break chance of 0; other values come from
		// defaults, so the break cost is 1000.
		start("hook-economy: true\nspawner:\n  zombie:\n    break:\n      exp: 5\n  skeleton:\n    break:\n      chance: 0\n", vault);
		ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE, 1);
		pickaxe.addEnchantment(Enchantment.SILK_TOUCH, 1);
		inventory.setItem(0, pickaxe);
		vault.setBalance(steve, 1500);
		Block block = spawner(0, EntityType.ZOMBIE);
		// With 1500 and a cost of 1000: the event is cancelled, the block is cleared, the item
		// goes to slot 1 beside the pickaxe, 5 experience is given and 500 is left.
		assertTrue(breakBlock(block).isCancelled());
		assertEquals(Material.AIR, block.getType());
		assertEquals(EntityType.ZOMBIE, held(inventory.getContents()[1]));
		assertEquals(5, steve.getTotalExperience());
		assertEquals(500, vault.getBalance(steve));

		block = spawner(0, EntityType.ZOMBIE);
		// 500 is below 1000, so the break is refused, the block stays and nothing is withdrawn.
		assertTrue(breakBlock(block).isCancelled());
		assertEquals(Material.SPAWNER, block.getType());
		assertEquals(500, vault.getBalance(steve));
		assertEquals("Not Enough Money To Break This Spawner. Cost: $1000.0", said());

		steve.addPermission("spawnerutils.costbypass");
		block = spawner(0, EntityType.SKELETON);
		// costbypass skips the charge, but chance 0 still clears the block without giving an item,
		// so slot 2 stays empty.
		breakBlock(block);
		assertEquals(Material.AIR, block.getType());
		assertNull(inventory.getContents()[2]);
		assertEquals("Unsuccessfully mined a Skeleton Spawner spawner, better luck next time", said());

		steve.addPermission("spawnerutils.chancebypass");
		fillInventory();
		// With a full inventory the spawner is dropped into the world, followed by an experience
		// orb of 0.
		breakBlock(spawner(0, EntityType.SKELETON));
		List<Object> drops = server.getWorld().getDrops();
		assertEquals(EntityType.SKELETON, held(drops.get(0)));
		assertEquals("experience orb of 0", drops.get(1).toString());

		// Slot 2 holds stone after fillInventory, so without silk touch the event must pass
		// through uncancelled and the block is left alone.
		inventory.setHeldItemSlot(2);
		block = spawner(0, EntityType.ZOMBIE);
		assertFalse(breakBlock(block).isCancelled());
		assertEquals(Material.SPAWNER, block.getType());
	}

	@Test
	void placingSpawners() throws Exception {
		Vault vault = new Vault();
		start("hook-economy: true\nspawner:\n  skeleton:\n    cost:\n      place: 100\n", vault);
		steve.addPermission("spawnerutils.give.spawner");
		run(steve, "spawner skeleton 3");
		vault.setBalance(steve, 150);
		// Balance 150 and place cost 100 leave 50, which is too little for the second placement.
		assertFalse(place(0, true).isCancelled());
		assertEquals(EntityType.SKELETON, ((CreatureSpawner) at(0).getState()).getSpawnedType());
		assertEquals("You have placed a Skeleton spawner", said());
		assertEquals(50, vault.getBalance(steve));
		assertTrue(place(1, true).isCancelled());
		vault.setBalance(steve, 150);
		// canBuild false must cancel the placement before any charge, so the balance stays 150.
		assertTrue(place(2, false).isCancelled());
		assertEquals(150, vault.getBalance(steve));
	}

	@Test
	void explosionsDropSpawners() throws Exception {
		start(null, null);
		Block block = spawner(0, EntityType.CREEPER);
		// The air block at x 1 adds no drop; the later BlockExplodeEvent hits the same block,
		// which is still a spawner, so two creeper drops result.
		plugins.callEvent(new EntityExplodeEvent(List.of(block, at(1))));
		plugins.callEvent(new BlockExplodeEvent(List.of(block)));
		List<Object> drops = server.getWorld().getDrops();
		assertEquals(2, drops.size());
		assertEquals(EntityType.CREEPER, held(drops.get(0)));
		assertEquals(EntityType.CREEPER, held(drops.get(1)));

		start("drop-item-on-blow-up: false\n", null);
		plugins.callEvent(new EntityExplodeEvent(List.of(spawner(0, EntityType.CREEPER))));
		// The restart builds a new world, so the drop list starts empty here.
		assertTrue(server.getWorld().getDrops().isEmpty());
	}

	@Test
	void spawnerEntityTypeOfBlocks() throws Exception {
		start(null, null);
		assertEquals(EntityType.CREEPER, plugin.blockBreak.getSpawnerEntityType(spawner(0, EntityType.CREEPER)));
		// A block that is not a spawner, here air, is expected to throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> plugin.blockBreak.getSpawnerEntityType(at(1)));
	}
}

/*
 * Builds spawner items for the listeners: blockToItem creates a one-count spawner item from a
 * spawner block's entity type, and FormatItem rewrites an existing spawner item for a given entity
 * type. Both write the entity type into the item's block state, set a display name from the
 * item.name-template config, and add lore from item.lore when it is enabled.
 */
package tk.dorbenix.spawnerutils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;

public class Utils {

    SpawnerUtils plugin;
    Material Spawner;

    public Utils(SpawnerUtils plug)
    {
        this.plugin = plug;
        this.Spawner = SpawnerUtils.getSpawner();
    }

    public ItemStack blockToItem(Block block) {
        // Returns null for any non-spawner block; the listeners only call this after matching the
        // spawner material.
        if (!block.getType().equals(Spawner))
            return null;
        CreatureSpawner OldBlock = (CreatureSpawner) block.getState();
        EntityType Entity = OldBlock.getSpawnedType();

        // Always a single item, whatever the stack size the caller later needs.
        ItemStack item = new ItemStack(Spawner, 1);
        BlockStateMeta newBSM = (BlockStateMeta) item.getItemMeta();
        CreatureSpawner NewBlock = (CreatureSpawner) newBSM.getBlockState();
        NewBlock.setSpawnedType(Entity);
        // The changed spawner state reaches the meta only through setBlockState, and the meta
        // reaches the item only through setItemMeta below.
        newBSM.setBlockState(NewBlock);


        String name = Entity.name().toLowerCase().replace("_", "-");
        // Looks up the display name by key, e.g. EntityType CAVE_SPIDER reads
        // spawner.cave-spider.name.
        String CreatureName = WordUtils.capitalizeFully(plugin.getConfig().getString("spawner." + name + ".name"));

        String SpawnerName = WordUtils.capitalizeFully(plugin.getConfig().getString("spawner-name"));
        String DisplayNameFormat = plugin.getConfig().getString("item.name-template");
        // Fills the template, e.g. ":entity: :spawner:" with names "zombie" and "monster spawner"
        // gives "Zombie Monster Spawner"; replaceAll treats the tokens as regular expressions,
        // which for these tokens match literally.
        DisplayNameFormat = DisplayNameFormat.replaceAll(":entity:", CreatureName).replaceAll(":spawner:", SpawnerName);
        newBSM.setDisplayName(Colorize(DisplayNameFormat));

        //Is Lore enabled?
        if (plugin.getConfig().getBoolean("item.lore.enabled"))
        {
            ConfigurationSection lore = plugin.getConfig().getConfigurationSection("item.lore");
            // getValues(false) returns only the direct children of item.lore, so the enabled flag
            // is among them and is skipped.
            Map<String, Object> Lore = lore.getValues(false);
            List<String> RealLore = new ArrayList<String>();
            for (String key : Lore.keySet())
            {
                if (!key.equalsIgnoreCase("enabled"))
                    RealLore.add((String) Lore.get(key));
            }


            newBSM.setLore(RealLore);
        }



        item.setItemMeta(newBSM);

        return item;
    }
    /**
     * Changes the given item in place and returns that same instance, or null when it is not a
     * spawner; its amount is kept as it was.
     */
    public ItemStack FormatItem(ItemStack item, EntityType entityType) {
        if (!item.getType().equals(Spawner))
            return null;

        BlockStateMeta newBSM = (BlockStateMeta) item.getItemMeta();
        CreatureSpawner NewBlock = (CreatureSpawner) newBSM.getBlockState();
        NewBlock.setSpawnedType(entityType);
        newBSM.setBlockState(NewBlock);


        String name = entityType.name().toLowerCase().replace("_", "-");
        String CreatureName = WordUtils.capitalizeFully(plugin.getConfig().getString("spawner." + name + ".name"));

        String SpawnerName = WordUtils.capitalizeFully(plugin.getConfig().getString("spawner-name"));
        String DisplayNameFormat = plugin.getConfig().getString("item.name-template");
        DisplayNameFormat = DisplayNameFormat.replaceAll(":entity:", CreatureName).replaceAll(":spawner:", SpawnerName);
        newBSM.setDisplayName(Colorize(DisplayNameFormat));

        //Is Lore enabled?
        if (plugin.getConfig().getBoolean("item.lore.enabled"))
        {
            ConfigurationSection lore = plugin.getConfig().getConfigurationSection("item.lore");
            Map<String, Object> Lore = lore.getValues(false);
            List<String> RealLore = new ArrayList<String>();
            for (String key : Lore.keySet())
            {
                if (!key.equalsIgnoreCase("enabled"))
                    RealLore.add((String) Lore.get(key));
            }


            newBSM.setLore(RealLore);
        }


        item.setItemMeta(newBSM);

        return item;
    }

    /**
     * Turns every '&' into the section sign that the game uses to mark colour codes, e.g.
     * "&aZombie" becomes "§aZombie".
     */
    public String Colorize(String str)
    {
        return str.replace("&", "\u00a7");
    }

}

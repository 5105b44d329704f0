/*
 * Integration test that empties the working directory, installs the built plugin jar with a flat,
 * mob-free server config, starts CraftBukkit in this JVM and waits until the plugin is enabled.
 * Fake players join through channelless Client network managers that record chat. Helpers build
 * use-entity and window-click packets and hand them straight to the player's connection, so the
 * plugin reacts as to real input. Each test runs its steps on the server thread through sync, and
 * expected texts are read back from the lang.yml the plugin wrote.
 */
package be.melvira.colorpicker;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.*;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import static org.junit.jupiter.api.Assertions.*;

/** Tries each feature on a real CraftBukkit 1.8.8 server started in this JVM, in target/server. */
class ColorPickerIT {

    /**
     * Slots of the eleven color heads in the 45-slot menu: 19 to 25, then 29, 30, 32 and 33; slot
     * 19 is expected to be black and 33 green.
     */
    static final int[] HEADS = {19, 20, 21, 22, 23, 24, 25, 29, 30, 32, 33};
    /**
     * Assigned by the polling loop in startServer once the plugin is found; sync uses it as the
     * owner of scheduled tasks.
     */
    static Plugin plugin;

    /** A client with no channel: it keeps the chat lines that the server sends to its player. */
    static class Client extends NetworkManager {
        /**
         * Chat lines in the order they arrive.
         */
        final List<String> chat = new ArrayList<>();
        Player player;

        Client() {
            super(EnumProtocolDirection.SERVERBOUND);
        }

        String lastChat() {
            // Throws IndexOutOfBoundsException if no chat line has been received yet.
            return chat.get(chat.size() - 1);
        }

        @Override
        public void handle(Packet packet) {
            // Every other packet is dropped, so nothing is ever written to a channel.
            if(!(packet instanceof PacketPlayOutChat)) return;
            try {
                Field field = PacketPlayOutChat.class.getDeclaredField("a");
                field.setAccessible(true);
                chat.add(((IChatBaseComponent) field.get(packet)).c());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @BeforeAll
    static void startServer() throws Exception {
        // Paths sorted in reverse order put children before their parents, so each directory is
        // already empty when it is deleted.
        for(File file : new File(".").listFiles())
            Files.walk(file.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        Files.createDirectories(Paths.get("plugins"));
        // The jar is expected one directory up from the working directory.
        Files.copy(Paths.get("../ColorPicker.jar"), Paths.get("plugins/ColorPicker.jar"));
        Files.write(Paths.get("eula.txt"), "eula=true\n".getBytes());
        // A flat world with no natural mob spawning, so the only sheep are those the tests spawn.
        Files.write(Paths.get("server.properties"), ("server-ip=127.0.0.1\nonline-mode=false\nlevel-type=FLAT\n"
                + "spawn-animals=false\nspawn-monsters=false\nspawn-npcs=false\nallow-nether=false\n").getBytes());
        // The loop below polls every 100 ms until the server exists and the plugin is both loaded
        // and enabled; plugin is assigned inside the condition.
        org.bukkit.craftbukkit.Main.main(new String[]{"--nojline", "--noconsole"});
        while(Bukkit.getServer() == null || (plugin = Bukkit.getPluginManager().getPlugin("ColorPicker")) == null
                || !plugin.isEnabled())
            Thread.sleep(100);
    }

    /** Runs the steps on the server thread; a failure is handed back instead of stopping the server. */
    static void sync(Executable steps) throws Throwable {
        // callSyncMethod returns a Future, and get blocks the test thread until the server thread
        // has run the steps.
        Throwable failure = Bukkit.getScheduler().callSyncMethod(plugin, () -> {
            try {
                steps.execute();
                return null;
            } catch (Throwable e) {
                return e;
            }
        }).get();
        // Rethrown on the test thread so JUnit reports the original assertion error.
        if(failure != null) throw failure;
    }

    static String lang(String key) {
        // Read again on each call, so expected texts always match the file the plugin wrote, with
        // '&' codes translated as the plugin does.
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(new File("plugins/ColorPicker/lang.yml"));
        return ChatColor.translateAlternateColorCodes('&', lang.getString(key));
    }

    static Client join(String name, String... permissions) {
        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        WorldServer world = server.getWorldServer(0);
        // A random UUID for each join, so repeated names don't share a profile id.
        EntityPlayer handle = new EntityPlayer(server, world, new GameProfile(UUID.randomUUID(), name),
                new PlayerInteractManager(world));
        Client client = new Client();
        server.getPlayerList().a(client, handle);
        client.player = handle.getBukkitEntity();
        for(String permission : permissions)
            client.player.addAttachment(plugin, permission, true);
        return client;
    }

    static Sheep rightClickSheep(Player player) throws Exception {
        // Spawned at the player's own location and forced white, so a color change, or its absence
        // in rules, can be seen.
        Sheep sheep = player.getWorld().spawn(player.getLocation(), Sheep.class);
        sheep.setColor(DyeColor.WHITE);
        // Stands in for a client right-clicking the sheep: the packet is filled from a serialized
        // buffer and handed the player's connection, with no network involved.
        PacketDataSerializer data = new PacketDataSerializer(Unpooled.buffer());
        data.b(sheep.getEntityId());
        data.b(PacketPlayInUseEntity.EnumEntityUseAction.INTERACT_AT.ordinal());
        data.writeFloat(0.5F).writeFloat(1F).writeFloat(0.5F);
        PacketPlayInUseEntity packet = new PacketPlayInUseEntity();
        packet.a(data);
        packet.a(((CraftPlayer) player).getHandle().playerConnection);
        return sheep;
    }

    static void click(Player player, int slot, int button) throws Exception {
        EntityPlayer handle = ((CraftPlayer) player).getHandle();
        PacketDataSerializer data = new PacketDataSerializer(Unpooled.buffer());
        // Window id of the open container, then slot, button (0 left, 1 right), action number 1
        // and mode 0 for a plain click.
        data.writeByte(handle.activeContainer.windowId).writeShort(slot).writeByte(button).writeShort(1).writeByte(0);
        data.a((net.minecraft.server.v1_8_R3.ItemStack) null);
        PacketPlayInWindowClick packet = new PacketPlayInWindowClick();
        packet.a(data);
        packet.a(handle.playerConnection);
    }

    static ItemStack colorPicker(Client client) {
        // Clearing the inventory makes the given picker land in the held slot, which is what gets
        // returned.
        client.player.getInventory().clear();
        client.player.chat("/colorpicker");
        return client.player.getItemInHand();
    }

    static String title(Player player) {
        // With no menu open this is the name of the player's own inventory view, so comparing it
        // to InventoryName tells whether the color menu is showing.
        return player.getOpenInventory().getTopInventory().getName();
    }

    static void assertColorInventory(Player player, Material piece) {
        Inventory inventory = player.getOpenInventory().getTopInventory();
        assertEquals(lang("InventoryName"), title(player));
        // The menu must have 45 slots, with slot 4 showing the piece being colored.
        assertEquals(45, inventory.getSize());
        assertEquals(piece, inventory.getItem(4).getType());
        Set<String> textures = new HashSet<>();
        for(int slot : HEADS) {
            ItemStack head = inventory.getItem(slot);
            assertEquals(Material.SKULL_ITEM, head.getType());
            assertEquals(3, head.getDurability());
            // Path SkullOwner, Properties, textures[0], Value; list type 10 is the compound tag
            // id.
            String texture = CraftItemStack.asNMSCopy(head).getTag().getCompound("SkullOwner")
                    .getCompound("Properties").getList("textures", 10).get(0).getString("Value");
            assertTrue(new String(Base64.getDecoder().decode(texture)).contains("textures.minecraft.net/texture/"));
            textures.add(texture);
        }
        // Every head must carry a different texture: eleven slots, eleven distinct values.
        assertEquals(HEADS.length, textures.size());
        assertEquals(lang("InventoryColorBlack"), inventory.getItem(19).getItemMeta().getDisplayName());
        assertEquals(lang("InventoryColorGreen"), inventory.getItem(33).getItemMeta().getDisplayName());
    }

    static String told(String key, String color) {
        // Expected chat line: prefix, a space, then the message with %color% replaced by that
        // color's name, or by nothing when color is null, with color codes stripped for a
        // plain-text comparison.
        return ChatColor.stripColor(lang("Prefix") + " " + lang(key).replace("%color%", color == null ? "" : lang(color)));
    }

    @Test
    void start() throws Throwable {
        assertTrue(plugin.isEnabled());
        // The plugin writes its default lang.yml when it is enabled.
        assertTrue(new File("plugins/ColorPicker/lang.yml").isFile());
    }

    @Test
    void command() throws Throwable {
        sync(() -> {
            Client client = join("giver");
            ItemStack picker = colorPicker(client);
            assertEquals(Material.GLOWSTONE_DUST, picker.getType());
            assertEquals(lang("ColorPicker"), picker.getItemMeta().getDisplayName());
            assertEquals(told("MessageGiveColorPicker", null), client.lastChat());

            // System.out is swapped to capture the console reply and restored in finally, even
            // when the command throws.
            PrintStream out = System.out;
            ByteArrayOutputStream console = new ByteArrayOutputStream();
            System.setOut(new PrintStream(console, true));
            try {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "colorpicker");
            } finally {
                System.setOut(out);
            }
            // Exact text with no trailing newline.
            assertEquals("What's your favorite color ?", console.toString());
        });
    }

    @Test
    void sheep() throws Throwable {
        sync(() -> {
            // Only the sheep permission and the black color are granted.
            Client client = join("shepherd", "colorpicker.changecolor.sheep", "colorpicker.colors.black");
            colorPicker(client);
            Sheep sheep = rightClickSheep(client.player);
            assertColorInventory(client.player, Material.MONSTER_EGG);
            click(client.player, 19, 0);
            assertEquals(DyeColor.BLACK, sheep.getColor());
            assertEquals(told("MessageChangeColor", "InventoryColorBlack"), client.lastChat());
            // Choosing a color leaves the menu closed.
            assertNotEquals(lang("InventoryName"), title(client.player));
        });
    }

    @Test
    void armor() throws Throwable {
        sync(() -> {
            Client client = join("tailor", "colorpicker.changecolor.armor", "colorpicker.colors.green");
            // Boots in inventory slot 9 are right-clicked in the player's own inventory; no picker
            // is held.
            client.player.getInventory().setItem(9, new ItemStack(Material.LEATHER_BOOTS));
            click(client.player, 9, 1);
            assertColorInventory(client.player, Material.LEATHER_BOOTS);
            click(client.player, 33, 0);
            ItemStack boots = client.player.getInventory().getItem(9);
            // The leather color must equal the green dye's color.
            assertEquals(DyeColor.GREEN.getColor(), ((LeatherArmorMeta) boots.getItemMeta()).getColor());
        });
    }

    @Test
    void rules() throws Throwable {
        sync(() -> {
            Client client = join("stranger");
            // Right-clicking dirt and then a sheep without a picker must send no chat at all.
            int said = client.chat.size();
            client.player.getInventory().setItem(9, new ItemStack(Material.DIRT));
            click(client.player, 9, 1);
            rightClickSheep(client.player);
            assertEquals(said, client.chat.size());

            // Holding the picker without the sheep permission gives the no-permission message and
            // no menu.
            colorPicker(client);
            rightClickSheep(client.player);
            assertNotEquals(lang("InventoryName"), title(client.player));
            assertEquals(told("MessageNoPermission", null), client.lastChat());

            // Even with the permission, dust renamed away from the picker name does not open the
            // menu.
            client.player.addAttachment(plugin, "colorpicker.changecolor.sheep", true);
            ItemStack dust = client.player.getItemInHand();
            ItemMeta meta = dust.getItemMeta();
            meta.setDisplayName("Glowstone");
            dust.setItemMeta(meta);
            client.player.setItemInHand(dust);
            rightClickSheep(client.player);
            assertNotEquals(lang("InventoryName"), title(client.player));

            // Sheep permission but no color permission: choosing black leaves the sheep white,
            // sends the no-permission message and still closes the menu.
            colorPicker(client);
            Sheep sheep = rightClickSheep(client.player);
            click(client.player, 19, 0);
            assertEquals(DyeColor.WHITE, sheep.getColor());
            assertEquals(told("MessageNoPermission", null), client.lastChat());
            assertNotEquals(lang("InventoryName"), title(client.player));
        });
    }
}

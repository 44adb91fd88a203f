/*
 * Runs five ordered tests against one client, with Alice as a player whose payloads are recorded
 * and Steve as this client's player. Each test builds on what the earlier ones leave: the skin and
 * cape stored first are what the error paths compare against.
 */
package net.allelor.my_skin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.allelor.my_skin.network.CapeDataPayload;
import net.allelor.my_skin.network.ModelDataPayload;
import net.allelor.my_skin.network.SkinDataPayload;
import net.minecraft.class_1043;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_344;
import net.minecraft.class_490;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

/** The skin button: left click, shift click, right clicks, the recipe book and the error paths, for Steve (this client) with Alice (client elsewhere) online. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SkinButtonTest {
    static class_310 client;
    static class_3222 alice;
    static UUID steve;
    static class_490 screen;

    @BeforeAll
    static void join() throws Exception {
        client = Game.start();
        alice = client.connect("Alice", false);
        steve = client.connect("Steve", true).method_5667();
        screen = Game.openInventory(client);
        // Drops the payloads sent while joining, so the first test's get(0) is its own upload.
        alice.received.clear();
    }

    static class_8685 textures() {
        // Looked up afresh on every call, so it reflects the latest change.
        return client.field_1724.field_3944.method_2871(steve).method_52810();
    }

    @Test
    @Order(1)
    void leftClickUploadsTheSkin() throws Exception {
        Path skin = Game.png("skin.png", 64, 64, 0xff0000);
        assertTrue(Game.click(client, screen, 0, 0, skin));
        // The pick is stored byte for byte as <uuid>.png in CONFIG, sent to Alice with Steve's
        // UUID, and shown under my-skin:skin/<uuid>.
        assertArrayEquals(Files.readAllBytes(skin), Files.readAllBytes(Game.CONFIG.resolve(steve + ".png")));
        SkinDataPayload sent = (SkinDataPayload) alice.received.get(0);
        assertEquals(steve, sent.uuid());
        assertArrayEquals(Files.readAllBytes(skin), sent.data());
        assertEquals("my-skin:skin/" + steve, textures().comp_1626().id().toString());
    }

    @Test
    @Order(2)
    void shiftClickUploadsTheCape() throws Exception {
        alice.received.clear();
        Path cape = Game.png("cape.png", 64, 32, 0x0000ff);
        // Modifier 1 is shift, so the same left click picks a cape, stored as <uuid>_cape.png.
        assertTrue(Game.click(client, screen, 0, 1, cape));
        assertArrayEquals(Files.readAllBytes(cape), Files.readAllBytes(Game.CONFIG.resolve(steve + "_cape.png")));
        assertEquals(steve, ((CapeDataPayload) alice.received.get(0)).uuid());
        assertEquals("my-skin:cape/" + steve, textures().comp_1627().id().toString());
        assertEquals("my-skin:cape/" + steve, textures().comp_1628().id().toString());
    }

    @Test
    @Order(3)
    void rightClicksFlipTheModelAndBack() throws Exception {
        alice.received.clear();
        client.method_1483().played.clear();
        // Before any right click the model is field_41123. Each right click flips it, sends Alice
        // one ModelDataPayload and plays one click sound, so two clicks end back on field_41123
        // with exactly two payloads and two sounds.
        assertEquals(class_7920.field_41123, textures().comp_1629());
        assertTrue(Game.click(client, screen, 1, 0, null));
        assertEquals(class_7920.field_41122, textures().comp_1629());
        assertTrue(Game.click(client, screen, 1, 0, null));
        assertEquals(class_7920.field_41123, textures().comp_1629());
        assertEquals(List.of(new ModelDataPayload(steve, class_7920.field_41122), new ModelDataPayload(steve, class_7920.field_41123)), alice.received);
        assertEquals(List.of("ui.button.click", "ui.button.click"), client.method_1483().played);
    }

    @Test
    @Order(4)
    void recipeBookMovesTheSingleButton() throws Exception {
        class_344 before = Game.button(screen);
        // Running method_64510 twice must move the button right and back without adding a second
        // class_344; x is compared with the first button's saved x.
        client.execute(screen::method_64510);
        client.waitIdle();
        assertEquals(1, screen.children.stream().filter(c -> c instanceof class_344).count());
        assertTrue(Game.button(screen).x > before.x);
        client.execute(screen::method_64510);
        client.waitIdle();
        assertEquals(1, screen.children.stream().filter(c -> c instanceof class_344).count());
        assertEquals(before.x, Game.button(screen).x);
    }

    @Test
    @Order(5)
    void errorPathsChangeNothing() throws Exception {
        alice.received.clear();
        client.method_1483().played.clear();
        // Snapshots of the stored files and of the registered texture object, which every error
        // path below must leave as they are.
        byte[] skin = Files.readAllBytes(Game.CONFIG.resolve(steve + ".png"));
        byte[] cape = Files.readAllBytes(Game.CONFIG.resolve(steve + "_cape.png"));
        class_1043 texture = client.method_1531().textures.get(MySkin.id("skin/" + steve));

        // 1024 * 1024 + 1 = 1048577 zero bytes, one over 1 MiB. Shift-picking it still counts as
        // handled, but it keeps the old cape and sends nothing.
        Path big = Files.write(Path.of("picks", "big.png"), new byte[1024 * 1024 + 1]);
        assertTrue(Game.click(client, screen, 0, 1, big));
        assertArrayEquals(cape, Files.readAllBytes(Game.CONFIG.resolve(steve + "_cape.png")));
        assertTrue(alice.received.isEmpty());

        // A cancelled dialog (null pick) is also handled and changes nothing.
        assertTrue(Game.click(client, screen, 0, 0, null));
        assertArrayEquals(skin, Files.readAllBytes(Game.CONFIG.resolve(steve + ".png")));
        assertTrue(alice.received.isEmpty());

        // Button 2 neither picks nor flips: it is not handled, sends no payload, plays no sound,
        // and no dialog is answered.
        assertFalse(Game.click(client, screen, 2, 0, null));
        assertTrue(alice.received.isEmpty());
        assertTrue(client.method_1483().played.isEmpty());

        Path bad = Files.writeString(Path.of("picks", "bad.png"), "not a png");
        // A file named .png that is not an image leaves the very same texture object registered
        // (assertSame) and the id unchanged.
        assertTrue(Game.click(client, screen, 0, 0, bad));
        assertSame(texture, client.method_1531().textures.get(MySkin.id("skin/" + steve)));
        assertEquals("my-skin:skin/" + steve, textures().comp_1626().id().toString());
    }
}

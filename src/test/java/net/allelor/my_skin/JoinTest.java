/*
 * Stores a skin and a cape file for Alice and for Steve, then joins Alice, whose payloads are
 * recorded, and Steve, whose client this is. It checks what Alice is sent on joining, and what
 * Steve's client shows for both players, including the model Alice chose through
 * ChangeModelPayload. It also checks that Steve's own stored skin and cape are passed on to Alice.
 */
package net.allelor.my_skin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.allelor.my_skin.network.CapeDataPayload;
import net.allelor.my_skin.network.ChangeModelPayload;
import net.allelor.my_skin.network.SkinDataPayload;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

/** Joining: Alice (client elsewhere), then Steve (this client) join with a skin and a cape stored for each; Alice picks the slim model before Steve joins. */
class JoinTest {
    /**
     * Builds the name-based (MD5, version 3) UUID of "OfflinePlayer:" plus the name. The stored
     * files are named with it, so the test only passes if the server gives each player this same
     * UUID.
     */
    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void joiningSendsTheStoredFilesAndReuploadsTheOwnSkin() throws Exception {
        class_310 client = Game.start();
        UUID alice = uuid("Alice"), steve = uuid("Steve");
        // start only empties a folder that already exists, so the folder may not be there yet.
        Files.createDirectories(Game.CONFIG);
        Files.copy(Game.png("a.png", 64, 64, 0x00ff00), Game.CONFIG.resolve(alice + ".png"));
        Files.copy(Game.png("ac.png", 64, 32, 0x00ffff), Game.CONFIG.resolve(alice + "_cape.png"));
        Path steveSkin = Files.copy(Game.png("s.png", 64, 64, 0xffff00), Game.CONFIG.resolve(steve + ".png"));
        Files.copy(Game.png("sc.png", 64, 32, 0xff00ff), Game.CONFIG.resolve(steve + "_cape.png"));

        class_3222 first = client.connect("Alice", false);
        // Exactly one skin payload and one cape payload, and nothing else, reach Alice when she
        // joins.
        assertEquals(Map.of("my-skin:skin_data", 1L, "my-skin:cape_data", 1L), ids(first));
        ServerPlayNetworking.receive(first, new ChangeModelPayload(class_7920.field_41122));
        // Waiting and then clearing leaves in received only what Steve's join sends her.
        client.waitIdle();
        first.received.clear();
        client.connect("Steve", true);

        class_8685 seen = client.field_1724.field_3944.method_2871(alice).method_52810();
        assertEquals("my-skin:skin/" + alice, seen.comp_1626().id().toString());
        assertEquals("my-skin:cape/" + alice, seen.comp_1627().id().toString());
        assertEquals(class_7920.field_41122, seen.comp_1629());
        class_8685 own = client.field_1724.field_3944.method_2871(steve).method_52810();
        assertEquals("my-skin:skin/" + steve, own.comp_1626().id().toString());
        assertEquals("my-skin:cape/" + steve, own.comp_1627().id().toString());
        // Steve's join re-sends his stored skin: the first SkinDataPayload Alice gets carries his
        // UUID and the exact file bytes.
        SkinDataPayload reupload = (SkinDataPayload) first.received.stream().filter(p -> p instanceof SkinDataPayload).findFirst().orElseThrow();
        assertEquals(steve, reupload.uuid());
        assertArrayEquals(Files.readAllBytes(steveSkin), reupload.data());
        assertEquals(steve, ((CapeDataPayload) first.received.stream().filter(p -> p instanceof CapeDataPayload).findFirst().orElseThrow()).uuid());
    }

    static Map<String, Long> ids(class_3222 player) {
        // Counts received payloads per id string, e.g. {my-skin:skin_data=1, my-skin:cape_data=1};
        // a duplicate would show as 2.
        return player.received.stream().collect(Collectors.groupingBy(p -> p.method_56479().id().toString(), Collectors.counting()));
    }
}

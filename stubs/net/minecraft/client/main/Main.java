/*
 * Stand-in for Minecraft's client main class (not served here), the example: starts the client and
 * its integrated server, joins the players named (the last as this client's own), opens the inventory
 * and turns lines of standard input into mouse actions on the skin button.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_12079;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_344;
import net.minecraft.class_490;
import net.minecraft.class_640;
import net.minecraft.class_8685;

/**
 * Unlike Minecraft's Main, which parses launch options and starts the game, this takes each
 * argument as a player to join, the last as this client's own, then turns standard input lines
 * into clicks on the skin button and prints the resulting state after each one.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        for (int i = 0; i < args.length; i++) client.connect(args[i], i == args.length - 1);
        class_490 screen = new class_490();
        client.execute(screen::method_25426);
        client.waitIdle();
        print(client, screen);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            switch (line.trim()) {
                case "left" -> click(client, screen, 0, 0);
                case "shift" -> click(client, screen, 0, 1);
                case "right" -> click(client, screen, 1, 0);
                case "middle" -> click(client, screen, 2, 0);
                case "recipe" -> client.execute(screen::method_64510);
                default -> System.out.println("Type left, shift, right, middle, recipe or quit.");
            }
            client.waitIdle();
            print(client, screen);
        }
        System.exit(0);
    }

    private static void click(class_310 client, class_490 screen, int button, int modifiers) {
        for (Object child : screen.children) {
            if (child instanceof class_344 widget) {
                client.execute(() -> System.out.println("click handled: " + widget.method_25402(new class_11909(new class_11910(button), modifiers), false)));
            }
        }
    }

    private static void print(class_310 client, class_490 screen) {
        for (Object child : screen.children) {
            if (child instanceof class_344 b) {
                System.out.printf("button at (%d, %d) size %dx%d sprite %s%n", b.x, b.y, b.width, b.height, b.textures.enabled());
            }
        }
        if (client.field_1724 != null) {
            for (class_640 entry : client.field_1724.field_3944.entries.values()) {
                class_8685 t = entry.method_52810();
                System.out.printf("player %s (%s): skin %s, cape %s, elytra %s, model %s%n", entry.method_2966().name(),
                        entry.method_2966().id(), id(t.comp_1626()), id(t.comp_1627()), id(t.comp_1628()), t.comp_1629());
            }
        }
        client.method_1531().textures.forEach((id, texture) ->
                System.out.printf("texture %s %dx%d%n", id, texture.image().image().getWidth(), texture.image().image().getHeight()));
        for (class_3222 player : client.server.method_3760().method_14571()) {
            if (player.received != null) {
                player.received.forEach(payload -> System.out.printf("sent to %s: %s%n", player.profile.name(), payload.method_56479().id()));
                player.received.clear();
            }
        }
        client.method_1483().played.forEach(sound -> System.out.println("sound " + sound));
        client.method_1483().played.clear();
        System.out.println("> ");
    }

    private static String id(class_12079.class_12081 texture) {
        return texture == null ? "none" : texture.id().toString();
    }
}

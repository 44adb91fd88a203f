/*
 * Test helpers that act as the player. start clears the files in CONFIG and makes a client, and
 * openInventory initialises a screen on that client. click runs method_25402 on the screen's first
 * class_344 through client.execute while this thread answers the file dialog. png writes the
 * images the tests pick or store, so a caller uses start, then openInventory, before button or
 * click.
 */
package net.allelor.my_skin;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_344;
import net.minecraft.class_490;

/** Drives the game stand-in as a player would: a fresh client in the run directory, its inventory, clicks on the skin button, the file dialog. */
final class Game {
    /**
     * Relative, so it resolves against the working directory; the tests name files in it by player
     * UUID, as <uuid>.png and <uuid>_cape.png.
     */
    static final Path CONFIG = Path.of("config", "my-skin");

    static class_310 start() throws Exception {
        if (Files.exists(CONFIG)) {
            // Files.list is not recursive, so only entries directly inside are deleted, and a
            // non-empty subfolder would make Files.delete throw.
            try (Stream<Path> files = Files.list(CONFIG)) {
                for (Path file : files.toList()) Files.delete(file);
            }
        }
        return new class_310();
    }

    static class_490 openInventory(class_310 client) throws Exception {
        class_490 screen = new class_490();
        client.execute(screen::method_25426);
        client.waitIdle();
        return screen;
    }

    static class_344 button(class_490 screen) {
        return screen.children.stream().filter(c -> c instanceof class_344).map(c -> (class_344) c).findFirst().orElseThrow();
    }

    /** Clicks the skin button with a mouse button and modifiers; when the click opens the file dialog, picks the file (null cancels). */
    static boolean click(class_310 client, class_490 screen, int button, int modifiers, Path pick) throws Exception {
        CompletableFuture<Boolean> handled = new CompletableFuture<>();
        // The click runs inside client.execute, so its boolean comes back through the future
        // rather than as a return value.
        client.execute(() -> handled.complete(button(screen).method_25402(new class_11909(new class_11910(button), modifiers), false)));
        // Only a left click (button 0) is expected to open the dialog; for any other button,
        // waiting here would fail after the 20 s timeout.
        if (button == 0) answerDialog(pick);
        client.waitIdle();
        return handled.get();
    }

    private static void answerDialog(Path pick) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window window : Window.getWindows()) {
                if (window instanceof FileDialog dialog && dialog.isVisible()) {
                    EventQueue.invokeAndWait(() -> {
                        if (pick != null) {
                            // Directory and file come from the pick: picks/skin.png gives the
                            // absolute picks folder plus a separator, and skin.png. With null they
                            // stay unset, so hiding the dialog cancels it.
                            dialog.setDirectory(pick.toAbsolutePath().getParent() + File.separator);
                            dialog.setFile(pick.getFileName().toString());
                        }
                        dialog.setVisible(false);
                    });
                    return;
                }
            }
        }
        throw new AssertionError("the file dialog did not open");
    }

    static Path png(String name, int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, rgb);
        Path file = Files.createDirectories(Path.of("picks")).resolve(name);
        ImageIO.write(image, "png", file.toFile());
        return file;
    }

    private Game() {
    }
}

/*
 * Shows a native AWT picker for PNG files on its own daemon thread and passes the chosen path to
 * the callback on that same thread, so the caller never blocks; cancelling runs no callback, and
 * any exception is only logged.
 */
package net.allelor.my_skin;

import java.awt.FileDialog;
import java.awt.Frame;
import java.nio.file.Path;
import java.util.function.Consumer;

public class FileDialogUtil {
    public static void openSkinPicker(Consumer<Path> onSelected) {
        Thread thread = new Thread(() -> {
            try {
                // The property is set before the Frame is built, because AWT windows cannot be
                // created in headless mode.
                System.setProperty("java.awt.headless", "false");
                Frame frame = new Frame();
                FileDialog dialog = new FileDialog(frame, "Choos a skin (PNG)", FileDialog.LOAD);
                dialog.setFilenameFilter((dir, name) -> name.toLowerCase().endsWith(".png"));
                // For a LOAD dialog this call blocks the picker thread until the user picks a file
                // or cancels.
                dialog.setVisible(true);
                String directory = dialog.getDirectory();
                String filename = dialog.getFile();
                dialog.dispose();
                frame.dispose();
                // On cancel getFile returns null, so the callback is skipped.
                if (directory == null || filename == null) return;
                onSelected.accept(Path.of(directory, filename));
            } catch (Exception e) {
                MySkin.LOGGER.error("Failed to open file dialog", e);
            }
        }, "skin-picker");
        // As a daemon thread, an open dialog does not keep the JVM running at shutdown.
        thread.setDaemon(true);
        thread.start();
    }
}

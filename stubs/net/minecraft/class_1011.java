/* Stand-in for Minecraft's native image (class_1011, not served here): a PNG decoded with ImageIO. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public record class_1011(BufferedImage image) {
    public static class_1011 method_4309(InputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        reader.setInput(ImageIO.createImageInputStream(in));
        return new class_1011(reader.read(0));
    }
}

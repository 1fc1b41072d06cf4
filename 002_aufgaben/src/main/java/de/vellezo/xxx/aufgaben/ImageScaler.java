/*
 * Turns image bytes in any format ImageIO can read into a 128 by 128 PNG, stretching the image
 * without keeping its aspect ratio. On any read or write error it logs and returns an empty array
 * instead of throwing.
 */
package de.vellezo.xxx.aufgaben;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.slf4j.LoggerFactory;

public class ImageScaler {
	public byte[] scale(byte[] origByte) {
		try (ByteArrayInputStream bais = new ByteArrayInputStream(origByte)) {
			BufferedImage orig = ImageIO.read(bais);
			// ImageIO.read returns null for formats it cannot decode, so that case is raised as an
			// IOException to reach the logging path and the empty result.
			if (orig == null) {
				throw new IOException("Kein lesbares Bildformat");
			}
			Image scaledInstance = orig.getScaledInstance(128, 128, Image.SCALE_DEFAULT);
			// getScaledInstance liefert kein BufferedImage, daher neu zeichnen
			BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = img.createGraphics();
			// Drawing onto an ARGB canvas keeps transparency; dispose releases the graphics
			// context before encoding.
			graphics.drawImage(scaledInstance, 0, 0, null);
			graphics.dispose();
			try(ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				ImageIO.write(img, "png", baos);
				return baos.toByteArray();
			} catch (IOException e) {
				LoggerFactory.getLogger(getClass()).error("Fehler beim Skalieren des Bildes", e);
			}
		} catch (IOException e) {
			LoggerFactory.getLogger(getClass()).error("Fehler beim Skalieren des Bildes", e);
		}
		return new byte[0];
	}

}

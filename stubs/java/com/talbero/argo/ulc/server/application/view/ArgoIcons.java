// Stand-in for the host platform: argo's icons (blank placeholders of their size).
package com.talbero.argo.ulc.server.application.view;

import com.ulcjava.base.application.util.ULCIcon;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public final class ArgoIcons {
	public static final ArgoIcons CUBES_16x16_NORMAL = new ArgoIcons(16);
	private final int _size;

	private ArgoIcons(int inSize) { _size = inSize; }

	public ULCIcon getIcon() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(_size, _size, BufferedImage.TYPE_INT_ARGB), "png", out);
			return new ULCIcon(out.toByteArray());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

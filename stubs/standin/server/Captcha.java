// Stand-in server part: draws a captcha's digits as seven-segment figures on a PNG (no fonts needed).
package standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Captcha {
    /** Segments a-g of each digit, as bits 0-6. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private Captcha() {
    }

    static byte[] png(String digits) throws IOException {
        int w = 30, h = 50, pad = 8;
        BufferedImage image = new BufferedImage(pad + digits.length() * (w + pad), h + 2 * pad, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x33, 0x33, 0x99));
        for (int i = 0; i < digits.length(); i++) {
            int bits = SEGMENTS[digits.charAt(i) - '0'];
            int x = pad + i * (w + pad), y = pad, t = 5, half = h / 2;
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, half}, {x + w - t, y + half, t, half},
                    {x, y + h - t, w, t}, {x, y + half, t, half}, {x, y, t, half}, {x, y + half - t / 2, w, t}};
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

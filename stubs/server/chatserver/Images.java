// Stand-in for the app's REST server (and push sender), used by the tests and the start.
// Image work for it: decoding uploads, turning, thumbnails, pixelated levels and JPEG output.
package chatserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class Images {

    static final int THUMBNAIL_SIDE = 100;
    static final int LEVELS = 4;

    private Images() {
    }

    /** Decodes the upload and turns it clockwise; undecodable data gives image.invalid. */
    static BufferedImage read(byte[] data, int rotation) {
        BufferedImage src;
        try {
            src = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException | RuntimeException e) {
            src = null;
        }
        if (src == null) {
            throw new Store.ApiError(400, "image.invalid");
        }
        BufferedImage rgb = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return rotate(rgb, rotation);
    }

    /** Rotation as sent by the app (degrees, clockwise), snapped to 0/90/180/270. */
    static int rotation(byte[] part) {
        if (part == null) {
            return 0;
        }
        try {
            String s = new String(part, "UTF-8").trim().replace("\"", "");
            long r = Math.round(Double.parseDouble(s) / 90.0) * 90;
            return (int) (((r % 360) + 360) % 360);
        } catch (Exception e) {
            return 0;
        }
    }

    static BufferedImage rotate(BufferedImage src, int degrees) {
        if (degrees == 0) {
            return src;
        }
        int w = src.getWidth(), h = src.getHeight();
        boolean quarter = degrees == 90 || degrees == 270;
        BufferedImage dst = new BufferedImage(quarter ? h : w, quarter ? w : h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = src.getRGB(x, y);
                if (degrees == 90) {
                    dst.setRGB(h - 1 - y, x, rgb);
                } else if (degrees == 180) {
                    dst.setRGB(w - 1 - x, h - 1 - y, rgb);
                } else {
                    dst.setRGB(y, w - 1 - x, rgb);
                }
            }
        }
        return dst;
    }

    /** Scales so that the longest side is THUMBNAIL_SIDE pixels. */
    static BufferedImage thumbnail(BufferedImage src) {
        double scale = (double) THUMBNAIL_SIDE / Math.max(src.getWidth(), src.getHeight());
        int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return dst;
    }

    /** Fills each block x block square with its average colour. */
    static BufferedImage pixelate(BufferedImage src, int block) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int by = 0; by < h; by += block) {
            for (int bx = 0; bx < w; bx += block) {
                int bw = Math.min(block, w - bx), bh = Math.min(block, h - by);
                int[] px = src.getRGB(bx, by, bw, bh, null, 0, bw);
                long r = 0, gr = 0, b = 0;
                for (int p : px) {
                    r += (p >> 16) & 0xff;
                    gr += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int n = px.length;
                int avg = (int) ((r / n) << 16 | (gr / n) << 8 | (b / n));
                Arrays.fill(px, avg);
                dst.setRGB(bx, by, bw, bh, px, 0, bw);
            }
        }
        return dst;
    }

    static byte[] jpeg(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The files of a user image: clear image and thumbnail under the name, and each pixelated
     * level L (block 2^(L+1) px on the full image) under name_pL. Keys are the static paths.
     */
    static Map<String, byte[]> avatarFiles(String name, BufferedImage full) {
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        for (int level = 0; level <= LEVELS; level++) {
            BufferedImage img = level == 0 ? full : pixelate(full, 1 << (level + 1));
            String n = level == 0 ? name : name + "_p" + level;
            files.put("/static/avatars/images/" + n + ".jpg", jpeg(img));
            files.put("/static/avatars/thumbnails/" + n + ".jpg", jpeg(thumbnail(img)));
        }
        return files;
    }

    /** The files of an image message: the image and its thumbnail. */
    static Map<String, byte[]> messageFiles(String uuid, BufferedImage full) {
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        files.put("/static/messages/images/" + uuid + ".jpg", jpeg(full));
        files.put("/static/messages/thumbnails/" + uuid + ".jpg", jpeg(thumbnail(full)));
        return files;
    }
}

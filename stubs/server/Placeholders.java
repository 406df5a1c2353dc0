// Stands in for the media files of the shelf and catalog servers (covers, page images, PDF and
// video files): plain placeholders made when the local server starts.
package server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import javax.imageio.ImageIO;

final class Placeholders {

    private Placeholders() {
    }

    /** A cover: one solid shape, chosen with its colour from the name, on a white ground. */
    static byte[] cover(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        int hash = name.hashCode() & 0x7fffffff;
        g.setColor(Color.getHSBColor((hash % 360) / 360f, 0.6f, 0.8f));
        int size = Math.min(width, height) * 2 / 3;
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        switch (hash % 4) {
            case 0:
                g.fillOval(x, y, size, size);
                break;
            case 1:
                g.fillRect(x, y, size, size);
                break;
            case 2:
                g.fillPolygon(new int[] {x, x + size / 2, x + size}, new int[] {y + size, y, y + size}, 3);
                break;
            default:
                g.fillPolygon(new int[] {x + size / 2, x + size, x + size / 2, x},
                        new int[] {y, y + size / 2, y + size, y + size / 2}, 4);
        }
        g.dispose();
        return encode(image, "png");
    }

    /**
     * A catalog page at one detail level: the page number drawn large, and the page's words at the
     * places {@link CatalogFiles#layout} gives them in the normal level's coordinates, scaled.
     */
    static byte[] page(int pageNr, List<CatalogFiles.Word> words, int width, int height, double scale)
            throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.GRAY);
        g.setStroke(new BasicStroke(Math.max(1f, width / 200f)));
        g.drawRect(0, 0, width - 1, height - 1);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 3));
        String number = String.valueOf(pageNr);
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(number, (width - metrics.stringWidth(number)) / 2, height / 2);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, Math.max(1, (int) (CatalogFiles.CHAR_HEIGHT * scale))));
        for (CatalogFiles.Word word : words) {
            g.drawString(word.text, (int) (word.x1 * scale), (int) (word.y2 * scale));
        }
        g.dispose();
        return encode(image, "jpg");
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** A one-page PDF that shows the given line. */
    static byte[] pdf(String line) {
        String text = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** An MP4 file that holds only its file-type box: a well-formed container without tracks. */
    static byte[] video() {
        byte[] box = new byte[24];
        box[3] = 24;
        System.arraycopy("ftypisom".getBytes(StandardCharsets.US_ASCII), 0, box, 4, 8);
        box[14] = 2;
        System.arraycopy("isommp41".getBytes(StandardCharsets.US_ASCII), 0, box, 16, 8);
        return box;
    }
}

/*
 * Paints a viewport background tiled with a tilted text watermark. setText renders the text once
 * into an image and wraps it in a TexturePaint; paintComponent then fills the whole viewport with
 * that texture, but only when the session options enable textures. setOpaqueView makes the view
 * transparent so the tiles show through.
 */
package app.data;

import ftp.FtpClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.UIManager;

public class WatermarkViewport extends JViewport
{
    public TexturePaint texture;
    private Color background = new Color(240, 240, 240);
    /**
     * Each channel is three below the background, here 237, so the watermark stays faint.
     */
    public Color textColor = new Color(background.getRed() - 3,
                                       background.getGreen() - 3,
                                       background.getBlue() - 3);
    public Font font = UIManager.getFont("Label.font").deriveFont(100.0F);
    public String text;

    /**
     * Minus pi/8 radians, so the baseline rises to the right by 22.5 degrees.
     */
    private double angle = -Math.PI / 8.0;

    public WatermarkViewport()
    {
        super();
        setBackground(background);
    }

    public void setText(String value)
    {
        this.text = value.trim();

        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);

        double sin = Math.sin(angle);
        double cos = Math.cos(angle);

        // find bound box for text

        int w = metrics.stringWidth(text);
        int h = metrics.getAscent() + metrics.getDescent();

        // The absolute values keep the box sizes positive despite the negative sine; with w=400
        // and h=120 the image comes to about 415 by 263 pixels.
        double sh = Math.abs(h * sin);
        double ww = Math.abs(w * cos);
        double hw = Math.abs(h * cos);
        double ws = Math.abs(w * sin);

        /*      The dimensions of bound box are:

                w * cos + h * sin
                w * sin + h * cos

        0   |\h * sin
            | \ w * sin + h * cos
            |  h * cos
        w * cos

         */

        BufferedImage image = new BufferedImage((int) (sh + ww),
                                                (int) (hw + ws),
                                                BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = image.createGraphics();

        g2d.setColor(background);
        g2d.fillRect(0, 0, (int) (sh + ww), (int) (hw + ws));

        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2d.setFont(font);
        g2d.setColor(textColor);

        AffineTransform at = new AffineTransform();

        // Pivoting at (sh, image height), with the baseline one descent above the bottom, keeps
        // the text's lower-left corner fixed and swings its top-left to x=0, so the tilted text
        // fits the box.
        at.rotate(angle, sh, hw + ws);

        g2d.setTransform(at);
        g2d.drawString(text, (int) sh, (int) (hw + ws) - metrics.getDescent());
        g2d.dispose();

        Rectangle r = new Rectangle(0, 0, image.getWidth(null), image.getHeight(null));

        texture = new TexturePaint(image, r);
    }

    @Override
    public void paintComponent(Graphics gg)
    {
        super.paintComponent(gg);

        if (texture != null)
        {
            if (FtpClient.session.options().isTexture())
            {
                Graphics2D g2d = (Graphics2D) gg;
                g2d.setPaint(texture);
                g2d.fillRect(0, 0, getWidth(), getHeight());
            }
        }
    }

    public void setOpaqueView(JComponent view)
    {
        view.setOpaque(false);
        super.setView(view);
    }
}

package com.talmelin.pixelart.lib.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.ux.color.Pole;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of the assets, and the saved colouring previews, one PNG per picture id in the app's
 * files.
 */
public class FileCash {
    private final Context context;

    public FileCash(Context context) {
        this.context = context;
    }

    /**
     * Renders the SVG asset id to a bitmap of its document size.
     */
    public Bitmap readSVGFromId(String id) throws IOException, SVGParseException {
        SVG svg = SVG.getFromInputStream(new ByteArrayInputStream(FcSingle.getInst().readFile(id)));
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(svg.getDocumentWidth()),
                (int) Math.ceil(svg.getDocumentHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        svg.renderToCanvas(canvas);
        return bitmap;
    }

    /**
     * The saved preview of a picture. With none saved, orig gives the untouched picture, otherwise
     * IOException.
     */
    public Bitmap readPreviewFromId(String id, boolean orig) throws IOException {
        File file = previewFile(id);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) return bitmap;
        }
        if (!orig) throw new IOException("No preview of " + id);
        return readPicture(id);
    }

    public void removePreview(String id) {
        previewFile(id).delete();
    }

    public void savePreview(Bitmap preview, String id) {
        try {
            FileOutputStream out = new FileOutputStream(previewFile(id));
            try {
                preview.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Pole of a "pix" picture, with the colouring of its saved preview when there is one.
     */
    public Pole readPoleFromId(String id) {
        try {
            Pole pole = new Pole(readPicture(id));
            if (previewFile(id).exists()) {
                pole.restore(readPreviewFromId(id, false));
            }
            return pole;
        } catch (IOException e) {
            throw new IllegalStateException("Can't read picture " + id, e);
        }
    }

    private Bitmap readPicture(String id) throws IOException {
        byte[] bytes = FcSingle.getInst().readFile(id);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) throw new IOException("Not a picture: " + id);
        return bitmap;
    }

    private File previewFile(String id) {
        return new File(context.getFilesDir(), id + ".png");
    }
}

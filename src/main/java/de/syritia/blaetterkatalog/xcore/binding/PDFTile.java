/*
 * Renders one square tile of the first page of a PDF file into a Bitmap wrapper, using Android's
 * PdfRenderer (API 21). The page is scaled to origWidth by origHeight pixels and shifted so that
 * the tile's top-left corner (x1, y1) lands at the bitmap origin, and tiles at the right or bottom
 * edge are cut to what is left of the page. set_pdfFile must be called before generateTileBitmap.
 * Failures are recorded on _targetBitmap instead of thrown, and that flag is checked between steps
 * so a tile already marked as failed stops early.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;

import app.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PDFTile {

  File _pdfFile;
  Bitmap _targetBitmap = new Bitmap();
  int _x1;
  int _y1;
  int _tileSize;
  int _origWidth;
  int _origHeight;
  String _url;

  public PDFTile(String path, int tileSize, int x1, int y1, int origWidth, int origHeight) {
    _url = path;
    _x1 = x1;
    _y1 = y1;
    _tileSize = tileSize;
    _origHeight = origHeight;
    _origWidth = origWidth;
  }

  public void set_pdfFile(File f) {
    this._pdfFile = f;
  }

  @TargetApi(21)
  public void generateTileBitmap() {
    // Locks on the class object, so only one tile in the process renders at a time, whichever
    // instance is used.
    synchronized (PDFTile.class) {
      if(_targetBitmap.hasError()){
        return;
      }

      long startTime = System.currentTimeMillis();
      ParcelFileDescriptor mFileDescriptor = null;
      PdfRenderer mPdfRenderer = null;
      PdfRenderer.Page mCurrentPage = null;
      try {
        mFileDescriptor = ParcelFileDescriptor.open(_pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
        if(_targetBitmap.hasError()){
          return;
        }
        mPdfRenderer = new PdfRenderer(mFileDescriptor);
        mCurrentPage = mPdfRenderer.openPage(0);
        if(_targetBitmap.hasError()){
          return;
        }

        int targetHeight = _tileSize;
        int targetWidth = _tileSize;

        // calculate ratio to scale generate pdf site to original source image big size
        int originalPDFPageHeight = mCurrentPage.getHeight();
        int originalPDFPageWidth = mCurrentPage.getWidth();

        // Scale from PDF page units to target pixels; a page 595 units wide with origWidth 2380
        // gives a ratio of 4.0.
        float pdf_ratioX = _origWidth / (float) originalPDFPageWidth;
        float pdf_ratioY = _origHeight / (float) originalPDFPageHeight;

        int posX = _x1;
        int posY = _y1;

        Matrix mTestMatrix = new Matrix();
        mTestMatrix.setScale(pdf_ratioX, pdf_ratioY);

        if (_x1 > _origWidth) {
          Logger.debug("_x1 > origLargeWidth");
        }
        if (_y1 > _origHeight) {
          Logger.debug("_y1 > origLargeHeight");
        }

        // Edge tile: with origWidth 1000, tileSize 256 and x1 768, targetWidth becomes 232.
        if (_x1 + _tileSize > _origWidth) {
          // letzte Spalte
          targetWidth = (_origWidth) - _x1;
        }
        if (_y1 + _tileSize > _origHeight) {
          targetHeight = (_origHeight) - _y1;
        }
        // A tile starting at or beyond the page edge would have zero or negative size, so it is
        // marked failed and no bitmap is created.
        if (targetWidth <= 0 || targetHeight <= 0) {
          _targetBitmap.setError();
          Logger.debug("Tile outside of page for: " + _url);
          return;
        }

        // Jetzt posX posY anpassen hier um die
        // Neuskalierung anzupassen
        posX = posX * -1;
        posY = posY * -1;

        // postTranslate is applied after the scale, so the offset is in target pixels: the page is
        // scaled first and then shifted by (-x1, -y1).
        mTestMatrix.postTranslate(posX, posY);

        android.graphics.Bitmap mBitmap = android.graphics.Bitmap.createBitmap(targetWidth, targetHeight, android.graphics.Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        android.graphics.Canvas canvas = new Canvas(mBitmap);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // The bitmap is filled white first, so areas the page leaves undrawn show as white.
        canvas.drawRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight(), paint);
        paint.reset();

        if(_targetBitmap.hasError()){
          return;
        }
        // A null clip lets the page render into the whole bitmap through the matrix.
        mCurrentPage.render(mBitmap, null, mTestMatrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        if(_targetBitmap.hasError()){
          return;
        }
        _targetBitmap.setNativeBitmap(mBitmap);


      } catch (FileNotFoundException e) {
        _targetBitmap.setError();
        Logger.debug(e, "FileNotFoundException for: " + _url);
      } catch (IOException e) {
        _targetBitmap.setError();
        Logger.debug(e, "IOException for: " + _url);
      } finally {
        // Runs on every path, including the early returns, so the descriptor, page and renderer
        // are released.
        IoUtils.closeQuietly(mFileDescriptor);
        if (mCurrentPage != null) {
          mCurrentPage.close();
        }
        if (mPdfRenderer != null) {
          mPdfRenderer.close();
        }

        long endTime = System.currentTimeMillis();
        Logger.debug("Finished rendering PDF FILE in " + (endTime - startTime) + " for x:" + _x1 + ", y:" + _y1 + "url:" + _url);
      }
    }
  }
}

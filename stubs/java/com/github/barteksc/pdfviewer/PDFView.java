// Stand-in for the AndroidPdfViewer library's PDFView (not served here): only the members this app calls.
// Copies the document to a cache file off the main thread, draws every page with Android's PdfRenderer at the view's
// width, and shows the pages one under another in a vertical scroll (swipeHorizontal is not offered).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's PDFView, which extends RelativeLayout and draws its pages with Pdfium, with
 * zooming, this stub is a plain ScrollView of prerendered bitmaps.
 */
public class PDFView extends ScrollView {

    public interface OnPageChangeListener {
        void onPageChanged(int page, int pageCount);
    }

    public interface OnRenderListener {
        void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
    }

    public interface OnLoadCompleteListener {
        void loadComplete(int nbPages);
    }

    private final LinearLayout pages;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPageChangeListener pageChangeListener;
    private int currentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /**
     * Pages are always drawn at the view's width, so there is nothing left to fit.
     */
    public void fitToWidth() {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int count = pages.getChildCount();
        for (int i = 0; i < count; i++) {
            if (pages.getChildAt(i).getBottom() > t) {
                notifyPage(i, count);
                return;
            }
        }
    }

    private void notifyPage(int page, int count) {
        if (page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page, count);
            }
        }
    }

    public class Configurator {

        private final InputStream stream;
        private OnPageChangeListener onPageChange;
        private OnRenderListener onRender;
        private OnLoadCompleteListener onLoad;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /**
         * Only vertical paging is offered.
         */
        public Configurator swipeHorizontal(boolean horizontal) {
            // The argument is ignored here, whereas in the library true lays the pages out side by
            // side and pages are swiped horizontally.
            return this;
        }

        public void load() {
            pageChangeListener = onPageChange;
            currentPage = -1;
            pages.removeAllViews();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            new Thread(() -> {
                try {
                    List<Bitmap> bitmaps = render(width);
                    handler.post(() -> show(bitmaps));
                } catch (IOException e) {
                    Log.e("PDFView", "cannot load the document", e);
                }
            }).start();
        }

        private List<Bitmap> render(int width) throws IOException {
            File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            List<Bitmap> bitmaps = new ArrayList<>();
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        bitmaps.add(bitmap);
                    }
                }
            } finally {
                file.delete();
            }
            return bitmaps;
        }

        private void show(List<Bitmap> bitmaps) {
            for (Bitmap bitmap : bitmaps) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            int count = bitmaps.size();
            if (onLoad != null) {
                onLoad.loadComplete(count);
            }
            if (onRender != null && count > 0) {
                onRender.onInitiallyRendered(count, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight());
            }
            if (count > 0) {
                notifyPage(0, count);
            }
        }
    }
}

package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside Luban image compressor (top.zibin.luban), written for this app: each
 * image larger than the ignoreBy size is written again as a JPEG under that size (lower quality
 * first, then a smaller scale) into the cache's "luban" folder; smaller ones are returned as they
 * are.
 */
public final class Luban {

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        /**
         * Size in KB at or under which a file is left as it is; also the size the others are
         * compressed under.
         */
        public Builder ignoreBy(int sizeKb) {
            ignoreByKb = sizeKb;
            return this;
        }

        /**
         * Compresses on the calling thread; the files come back in the order of the paths.
         */
        public List<File> get() throws IOException {
            File dir = new File(context.getExternalCacheDir() != null
                    ? context.getExternalCacheDir() : context.getCacheDir(), "luban");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            List<File> files = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                File source = new File(paths.get(i));
                if (source.length() <= ignoreByKb * 1024L) {
                    files.add(source);
                } else {
                    files.add(compress(source, new File(dir, System.currentTimeMillis() + "_" + i + ".jpg")));
                }
            }
            return files;
        }

        private File compress(File source, File target) throws IOException {
            long limit = ignoreByKb * 1024L;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Unlike the library, which picks one sample size from the image's width and height,
            // writes the JPEG once at a fixed quality and turns it by its EXIF orientation, this
            // loop halves the scale and lowers the quality until the output fits under the
            // ignoreBy size, and never rotates it.
            for (options.inSampleSize = 1; ; options.inSampleSize *= 2) {
                Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + source);
                }
                for (int quality = 90; quality >= 30; quality -= 20) {
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    if (out.size() <= limit) {
                        break;
                    }
                }
                boolean smallest = bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1;
                bitmap.recycle();
                if (out.size() <= limit || smallest) {
                    break;
                }
            }
            FileOutputStream file = new FileOutputStream(target);
            try {
                out.writeTo(file);
            } finally {
                file.close();
            }
            return target;
        }
    }
}

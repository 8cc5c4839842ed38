/*
 * Configures Glide's global caches and decoding before Glide is built. applyOptions sets the view
 * tag id, a disk cache under the app cache path, ARGB_8888 decoding, and memory cache and bitmap
 * pool sizes derived from the device defaults; registerComponents adds nothing.
 */
package com.brilenex.cityline.api.glide;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.brilenex.cityline.R;
import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.util.Logger;

public class GlobalGlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置Glide使用的Tag ID
        ViewTarget.setTagId(R.id.glide_tag_id);
        // 磁盘缓存 50MB
        builder.setDiskCache(new DiskLruCacheFactory(CityLineApp.getInstance().getCachePath(), 52428800));
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        // The calculator supplies device-dependent defaults; the memory cache is scaled up from
        // them while the bitmap pool keeps its default size.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int baseSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // 内存缓存为默认大小的1.5倍
        int memorySize = (int) (1.5 * baseSize);
        // Logs both sizes in human-readable form; for example, a 20 MB default yields a 30 MB
        // memory cache.
        Logger.getInstance().info("poolSize", "bitmapPoolSize >>>>>   " + Formatter.formatFileSize(context, bitmapPoolSize) + "          memorySize>>>>>>>>   " + Formatter.formatFileSize(context, memorySize));
        builder.setMemoryCache(new LruResourceCache(memorySize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
    }

    /**
     * Left empty, so Glide keeps its default model loaders and decoders.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }


}

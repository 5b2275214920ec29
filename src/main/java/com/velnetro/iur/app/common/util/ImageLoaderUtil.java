/*
 * Configures the shared ImageLoader and then loads images either asynchronously into views or
 * synchronously as bitmaps. init must run before either load method, because it builds the default
 * display options that loadImageSU clones and initializes the ImageLoader singleton that both
 * loaders use. The two static fields are written only by init.
 */
package com.velnetro.iur.app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velnetro.frame.util.CommonUtil;
import com.velnetro.iur.app.common.ClientConstant;

import java.io.File;

//全局的图片读取类
public class ImageLoaderUtil {
    //图片配置属性
    private static DisplayImageOptions defaultOption;
    //全局上下文
    private static Context context;

    public static void init(Context ctx){
        context = ctx;
        // Defaults: 50 ms delay before each load, EXIF orientation honoured, caching in memory and
        // on disk, exact scaling, and ARGB_8888 decoding at 4 bytes per pixel.
        defaultOption = new DisplayImageOptions.Builder()
                .delayBeforeLoading(50)//下载前的延迟时间
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片是否缩放之后进行填充
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的解码类型
                .build();
        //获取文件缓存目录
        File cacheDir = new File(ClientConstant.PATH_IMAGE_TEMP);
        // The disk cache directory is created up front when it does not exist yet.
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        // Ten loader threads at priority NORM_PRIORITY - 2 = 3, a weakly referenced memory cache
        // holding one size per image, an unbounded disk cache in cacheDir, and LIFO ordering so
        // the most recently requested images load first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(ctx)
                .writeDebugLogs()
                .threadPoolSize(10)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOption)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 加载图片异步
     * @param fileurl 图片地址(http/file)
     * @param imageView 图片加载器
     * @param failResId 加载失败时，图片展示(如果不想展示，填写0即可)
     */
    public static void loadImageSU(String fileurl, ImageView imageView, int failResId){
        // A URL that CommonUtil.isNull rejects shows the fail image at once without touching the
        // loader; per the doc comment, 0 means show nothing.
        if(CommonUtil.isNull(fileurl)){
            imageView.setImageResource(failResId);
            return ;
        }

        // Cancelling any pending task for this view first stops an older request from landing in a
        // reused ImageView after the new one.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        // Per-call options copy the defaults and only add the fail image, leaving defaultOption
        // unchanged.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cloneFrom(defaultOption)
                .showImageOnFail(failResId).build();
        ImageLoader.getInstance().displayImage(fileurl, imageView , displayImageOptions);
    }

    /**
     * 同步加载图片
     * @param fileName
     * @return
     */
    public static Bitmap loadImageSB(String fileName){
        // loadImageSync blocks the calling thread until the image is loaded and decoded with the
        // default options.
        return ImageLoader.getInstance().loadImageSync(fileName);
    }
}

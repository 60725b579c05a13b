/*
 * Application subclass that, when the process starts, publishes itself as a static instance,
 * configures the global image loader, starts JPush, runs TuanZiChangUtils.create() and, unless
 * Build.BRAND is "generic", initialises the Baidu map SDK. Its Handler fields act as process-wide
 * slots, one per name. Each setter replaces whatever was stored. Each getter returns the last
 * Handler set, or null if none has been set.
 */
package com.example.yanangroupon.aplication;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.example.yanangroupon.utils.TuanZiChangUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyAplication extends Application {

	/**
	 * Public as well as wrapped by getHandler and setHandler, so it can also be read or replaced
	 * without the accessors.
	 */
	public Handler handler;
	private Handler handlerHomeOne;
	private Handler handlerHomeTwo;
	private Handler addressPayHandler;
	private Handler MyWalletHandler; 
	private Handler createAddressHandler;
	private Handler addressHandler;
	
	public Handler getCreateAddressHandler() {
		return createAddressHandler;
	}

	public void setCreateAddressHandler(Handler createAddressHandler) {
		this.createAddressHandler = createAddressHandler;
	}

	public Handler getMyWalletHandler() {
		return MyWalletHandler;
	}

	public void setMyWalletHandler(Handler myWalletHandler) {
		MyWalletHandler = myWalletHandler;
	}

	public Handler getAddressPayHandler() {
		return addressPayHandler;
	}

	public void setAddressPayHandler(Handler addressPayHandler) {
		this.addressPayHandler = addressPayHandler;
	}

	public Handler getHandlerHomeOne() {
		return handlerHomeOne;
	}

	public void setHandlerHomeOne(Handler handlerHomeOne) {
		this.handlerHomeOne = handlerHomeOne;
	}

	public Handler getHandlerHomeTwo() {
		return handlerHomeTwo;
	}

	public void setHandlerHomeTwo(Handler handlerHomeTwo) {
		this.handlerHomeTwo = handlerHomeTwo;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Assigned only in onCreate, so getInstance returns null if it is called before the
	 * Application has been created.
	 */
	public static MyAplication aplication;

	public static MyAplication getInstance() {
		return aplication;
	}

	public Handler getAddressHandler() {
		return addressHandler;
	}

	public void setAddressHandler(Handler addressHandler) {
		this.addressHandler = addressHandler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the later initialisation steps, so anything they call can already reach
		// getInstance.
		aplication = MyAplication.this;
		initImageLoader(MyAplication.this);
		// Debug logging is switched on before init, so the push library logs from its first call.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(MyAplication.this); // 极光推送
		TuanZiChangUtils.create();
		// 百度地图 SDK 初始化，传入 ApplicationContext；模拟器上跳过
		if (!"generic".equalsIgnoreCase(Build.BRAND)) {
			SDKInitializer.initialize(getApplicationContext());
		}


	}

	/**
	 * Static, so it can be called with any Context. It builds one configuration and installs it on
	 * the ImageLoader singleton that the rest of the app shares.
	 */
	public static void initImageLoader(Context context) {
		// Resolves a "bmobim/Cache" directory under the storage location that StorageUtils picks
		// for this context; the unlimited disk cache below writes there.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "bmobim/Cache");
		// Uses 3 worker threads at priority NORM_PRIORITY-2, which is 5-2 = 3. The memory cache
		// holds weak references and keeps one size per image. Disk files are named by an MD5 hash
		// of the image URI. The newest queued request runs first (LIFO). The disk cache has no
		// size cap.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY-2)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

}

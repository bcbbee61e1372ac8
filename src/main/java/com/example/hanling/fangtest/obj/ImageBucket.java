/*
 * Named group of ImageItem entries; nothing here syncs count with imageList.
 */
package com.example.hanling.fangtest.obj;

import java.util.List;

public class ImageBucket {

	public int count = 0;//相册中图片总数
	public String bucketName;//相册中名称
	public List<ImageItem> imageList;//相册中包含的的图片
}

/*
 * Serializable record of one image's id and two paths; isSelected starts false.
 */
package com.example.hanling.fangtest.obj;

import java.io.Serializable;

/**
 * 一个图片实体
 */
public class ImageItem implements Serializable {
	public String imageId;//图片ID
	public String thumbnailPath;//缩略图地址
	public String imagePath;//图片地址
	public boolean isSelected = false;//是否已选择
}

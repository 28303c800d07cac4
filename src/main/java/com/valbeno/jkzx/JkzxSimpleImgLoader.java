package com.valbeno.jkzx;

import com.valbeno.imagecache.SimpleImageLoader;

/**
 * 健康咨询的头像和图片：缓存中的图先显示，下载完成后填入
 */
public class JkzxSimpleImgLoader extends SimpleImageLoader {
}
